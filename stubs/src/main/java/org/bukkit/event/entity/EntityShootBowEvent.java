// Stand-in for the Bukkit API: an entity looses a bow; the projectile flies unless the event is cancelled.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvent extends Event {
	private final Entity entity;
	private final ItemStack bow;
	private final Entity projectile;
	private final float force;

	public EntityShootBowEvent(Entity entity, ItemStack bow, Entity projectile, float force) {
		this.entity = entity;
		this.bow = bow;
		this.projectile = projectile;
		this.force = force;
	}

	public Entity getEntity() {
		return entity;
	}

	public ItemStack getBow() {
		return bow;
	}

	public Entity getProjectile() {
		return projectile;
	}

	public float getForce() {
		return force;
	}
}

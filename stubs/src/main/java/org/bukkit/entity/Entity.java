// Stand-in for the Bukkit API: an entity with a location and a velocity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Entity {
	protected Location location;
	private Vector velocity = new Vector(0, 0, 0);

	public Location getLocation() {
		return location;
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public String toString() {
		return getClass().getSimpleName() + " at velocity " + velocity;
	}
}

// Stand-in for the Bukkit API: a world, its blocks (AIR unless set) and the entities launched in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;

public class World {
	private final String name;
	private final Map<List<Integer>, Material> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(Arrays.asList(x, y, z));
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public class Block {
		private final List<Integer> position;

		Block(List<Integer> position) {
			this.position = position;
		}

		/**
		 * Unset blocks read as AIR because no terrain exists, unlike a Bukkit world.
		 */
		public Material getType() {
			Material type = blocks.get(position);
			return type == null ? Material.AIR : type;
		}

		public void setType(Material type) {
			blocks.put(position, type);
		}
	}
}

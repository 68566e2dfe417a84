// Stand-in for the Bukkit API: the materials of items and blocks.
package org.bukkit;

public enum Material {
	AIR, BOW, ARROW, WATER
}

// Stand-in for the Bukkit API: what an item's tooltip hides.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ENCHANTS
}

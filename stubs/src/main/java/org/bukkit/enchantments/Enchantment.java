// Stand-in for the Bukkit API: the enchantments of an item.
package org.bukkit.enchantments;

public enum Enchantment {
	ARROW_INFINITE
}

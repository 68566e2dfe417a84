// Stand-in for the Bukkit API: an item; two stacks are equal when their type and meta are.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	public boolean equals(Object other) {
		return other instanceof ItemStack && type == ((ItemStack) other).type && meta.equals(((ItemStack) other).meta);
	}

	public int hashCode() {
		return type.hashCode() * 31 + meta.hashCode();
	}

	public String toString() {
		return type + meta.toString();
	}
}

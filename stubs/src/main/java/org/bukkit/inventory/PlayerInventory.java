// Stand-in for the Bukkit API: a player's items; the main hand is the first slot, the off hand is empty.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
	private final List<ItemStack> items = new ArrayList<>();

	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			ItemStack copy = new ItemStack(stack.getType());
			copy.setItemMeta(stack.getItemMeta());
			items.add(copy);
		}
	}

	public void removeItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			items.remove(stack);
		}
	}

	public ItemStack getItemInMainHand() {
		return items.isEmpty() ? new ItemStack(Material.AIR) : items.get(0);
	}

	public ItemStack getItemInOffHand() {
		return new ItemStack(Material.AIR);
	}

	public String toString() {
		return items.toString();
	}
}

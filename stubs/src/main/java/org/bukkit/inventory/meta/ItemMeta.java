// Stand-in for the Bukkit API: an item's name, lore, unbreakable flag, enchantments and item flags.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private boolean unbreakable;
	private Map<Enchantment, Integer> enchants = new HashMap<>();
	private Set<ItemFlag> flags = new HashSet<>();

	public void setDisplayName(String name) {
		displayName = name;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	public void setUnbreakable(boolean unbreakable) {
		this.unbreakable = unbreakable;
	}

	/**
	 * ignoreLevelRestriction is ignored and any level is stored, whereas Bukkit's addEnchant
	 * returns whether the meta changed and, when that flag is false, keeps only levels within the
	 * enchantment's range.
	 */
	public void addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		enchants.put(ench, level);
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		flags.addAll(Arrays.asList(itemFlags));
	}

	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.enchants = new HashMap<>(enchants);
			copy.flags = new HashSet<>(flags);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	private List<Object> state() {
		return Arrays.asList(displayName, lore, unbreakable, enchants, flags);
	}

	public boolean equals(Object other) {
		return other instanceof ItemMeta && state().equals(((ItemMeta) other).state());
	}

	public int hashCode() {
		return state().hashCode();
	}

	public String toString() {
		return displayName == null ? "" : " \"" + displayName + "\"";
	}
}

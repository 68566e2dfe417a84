// Stand-in for the Bukkit API: a scoreboard, its objectives kept by display slot.
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.Map;

public class Scoreboard {
	final Map<DisplaySlot, Objective> slots = new EnumMap<>(DisplaySlot.class);

	public Objective registerNewObjective(String name, String criteria, String displayName) {
		return new Objective(this, displayName);
	}

	public Objective getObjective(DisplaySlot slot) {
		return slots.get(slot);
	}

	public void clearSlot(DisplaySlot slot) {
		slots.remove(slot);
	}
}

// Stand-in for the Bukkit API: an objective with its title and one score an entry; it prints as the title, then the entries by score, highest first.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Objective {
	private final Scoreboard board;
	private final String displayName;
	private final Map<String, Score> scores = new LinkedHashMap<>();

	Objective(Scoreboard board, String displayName) {
		this.board = board;
		this.displayName = displayName;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		board.slots.put(slot, this);
	}

	public Score getScore(String entry) {
		return scores.computeIfAbsent(entry, Score::new);
	}

	public String toString() {
		List<Score> lines = new ArrayList<>(scores.values());
		lines.sort((a, b) -> b.getScore() - a.getScore());
		StringBuilder text = new StringBuilder(displayName);
		for (Score line : lines) {
			text.append("\n  ").append(line.getScore()).append(' ').append(line.getEntry());
		}
		return text.toString();
	}
}

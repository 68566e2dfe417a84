// Stand-in for the Bukkit API: one entry's number on an objective.
package org.bukkit.scoreboard;

public class Score {
	private final String entry;
	private int score;

	Score(String entry) {
		this.entry = entry;
	}

	public String getEntry() {
		return entry;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}

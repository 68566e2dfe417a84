// Stand-in for the Bukkit API: a fireball; its yield is the strength of its explosion.
package org.bukkit.entity;

public class Fireball extends Entity {
	private float yield;

	public void setYield(float yield) {
		this.yield = yield;
	}

	public String toString() {
		return super.toString() + ", yield " + yield;
	}
}

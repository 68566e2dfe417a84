// Stand-in for the Bukkit API: a velocity or direction.
package org.bukkit.util;

import java.util.Locale;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	/**
	 * Two decimals in parentheses, unlike Bukkit's comma-joined components.
	 */
	public String toString() {
		return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", x + 0, y + 0, z + 0);
	}
}

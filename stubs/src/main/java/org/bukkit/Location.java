// Stand-in for the Bukkit API: a place in a world, with the way it faces.
package org.bukkit;

import java.util.Locale;

import org.bukkit.util.Vector;

public class Location {
	private final World world;
	private final double x, y, z;
	/**
	 * Yaw and pitch stay 0 here because the stub has no setter, unlike Bukkit's Location, so
	 * getDirection always gives (0, 0, 1).
	 */
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Vector getDirection() {
		double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
		return new Vector(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
	}

	public World.Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public String toString() {
		return String.format(Locale.ROOT, "%s %.1f %.1f %.1f", world == null ? "(no world)" : world.getName(), x, y, z);
	}
}

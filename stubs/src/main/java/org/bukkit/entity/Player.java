// Stand-in for the Bukkit API: a player on the stand-in server; what they are sent prints as [name] text.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean op, allowFlight, flying;
	private float fallDistance;
	private Scoreboard scoreboard = new Scoreboard();

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public String getPlayerListName() {
		return name;
	}

	public void sendMessage(String message) {
		Bukkit.getConsoleSender().sendMessage("[" + name + "] " + message);
	}

	/**
	 * The permission name is ignored and only the op flag decides, unlike Bukkit, which checks the
	 * named permission.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}

	public boolean isFlying() {
		return flying;
	}

	/**
	 * Sets the flag even when flight is not allowed, unlike Bukkit, which throws in that case.
	 */
	public void setFlying(boolean value) {
		flying = value;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public void setFallDistance(float distance) {
		fallDistance = distance;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("(hears " + sound + ")");
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public <T extends Entity> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
		try {
			T launched = projectile.getDeclaredConstructor().newInstance();
			launched.location = location;
			launched.setVelocity(velocity);
			location.getWorld().getEntities().add(launched);
			return launched;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String toString() {
		return name + ": " + gameMode + ", flight " + (allowFlight ? "allowed" : "not allowed") + (flying ? ", flying" : "") + ", at " + location + ", velocity " + getVelocity() + ", fall distance " + fallDistance + "\n" + name + " has " + inventory;
	}
}

// Stand-in for the Bukkit API: the base of every event, with its cancelled flag.
package org.bukkit.event;

/**
 * Any event here can be cancelled. In Bukkit only events that implement Cancellable can.
 */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}

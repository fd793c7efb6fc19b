// Stand-in for Bukkit's Event, with the old registerEvent's types and priority.
package org.bukkit.event;

public abstract class Event {
	public enum Type {
		PLAYER_BED_ENTER, PLAYER_BED_LEAVE, PLAYER_QUIT
	}

	public enum Priority {
		Highest
	}
}

// Stand-in for Bukkit's EventPriority: only what the five plug-ins name.
package org.bukkit.event;

public enum EventPriority {
	HIGHEST
}

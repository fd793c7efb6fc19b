// Stand-in for Bukkit's Player: only what the five plug-ins call.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getName();

	String getDisplayName();

	boolean isSleepingIgnored();

	long getLastPlayed();

	boolean hasPlayedBefore();

	void giveExp(int amount);
}

// Stand-in for Bukkit's Command: what the host runs when a player types it.
package org.bukkit.command;

public abstract class Command {
	public abstract boolean execute(CommandSender sender, String label, String[] args);
}

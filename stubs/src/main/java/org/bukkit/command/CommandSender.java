// Stand-in for Bukkit's CommandSender: only what the five plug-ins call.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String node);

	boolean isOp();
}

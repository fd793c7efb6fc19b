// Stand-in for Bukkit's Server: only what the five plug-ins call.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();

	void broadcastMessage(String message);
}

// Stand-in for Bukkit's Bukkit class: only what the five plug-ins call, plus the host's setter.
package org.bukkit;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}
}

// Stand-in for Bukkit's Plugin: what PluginManager.getPlugin gives.
package org.bukkit.plugin;

public interface Plugin {
}

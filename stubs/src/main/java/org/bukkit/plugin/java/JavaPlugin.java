// Stand-in for Bukkit's JavaPlugin: only what the five plug-ins call, plus the host's initialize.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private String name, version;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private FileConfiguration config;

	/** Called by the host with the plug-in's plugin.yml; the data folder is pluginsFolder/NAME. */
	public final void initialize(Server server, Map<?, ?> description, File pluginsFolder) {
		this.server = server;
		name = (String) description.get("name");
		version = String.valueOf(description.get("version"));
		dataFolder = new File(pluginsFolder, name);
		if (description.get("commands") instanceof Map<?, ?> declared) {
			for (Object command : declared.keySet()) {
				commands.put((String) command, new PluginCommand());
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	/**
	 * Reads config.yml on the first call and keeps that object. Unlike Bukkit's, it takes no
	 * defaults from a config.yml inside the plug-in's jar, and a failed read throws instead of
	 * being logged.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			try {
				config = new FileConfiguration(new File(dataFolder, "config.yml"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	/**
	 * A failed write throws here, while Bukkit's saveConfig logs the error and returns.
	 */
	public void saveConfig() {
		try {
			getConfig().save();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	@Override
	public String toString() {
		return name + " v" + version;
	}
}

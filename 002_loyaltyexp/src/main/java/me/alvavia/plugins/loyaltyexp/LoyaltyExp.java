/*
 * Bukkit plugin entry point: on enable it registers the join listener, then fills the config with
 * default keys and writes them to disk.
 */
package me.alvavia.plugins.loyaltyexp;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class LoyaltyExp extends JavaPlugin {
	
	public FileConfiguration config;

	@Override
	public void onDisable() {

	}

	@Override
	public void onEnable() {
		
		getServer().getPluginManager().registerEvents(new LoyaltyExpListener(this), this);
		setupConfig();
	}
	
	public void setupConfig() {
		config = getConfig();
		config.options().header("To disable Cool-Down period, set time number of minutes to 0.");
		config.addDefault("Plugin Enabled", true);
		config.addDefault("Server Name", "The Server");
		config.addDefault("Welcome Back Message", "Welcome Back! Here's your XP!");
		config.addDefault("Welcome Message Color", "AQUA");
		config.addDefault("Amount of Experience to give player on login", 7);
		config.addDefault("Number of minutes before player can get XP again", 30);
		// Copying defaults adds each missing key to the saved file and keeps values already set,
		// so saveConfig writes a complete file.
		config.options().copyDefaults(true);
		this.saveConfig();
	}

}

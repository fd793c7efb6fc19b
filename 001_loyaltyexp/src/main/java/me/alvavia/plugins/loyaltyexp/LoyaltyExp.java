/*
 * Bukkit plugin entry point: on enable it registers the join listener, chooses a permission mode
 * and writes config defaults. The mode lives in two static flags that the listener reads on every
 * join.
 */
package me.alvavia.plugins.loyaltyexp;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * 
 * LoyaltyExp - Reward Players for being loyal to your server.
 */
public class LoyaltyExp extends JavaPlugin
{
	public FileConfiguration config;
	protected static boolean useSuperPerms = false;
	protected static boolean useOp = false;

	public void onDisable()
	{
		
	}

	public void onEnable()
	{
		this.getServer().getPluginManager().registerEvents(new LoyaltyExpListener(this), this);
		findPermissions();
		setupConfig();
	}

	public void setupConfig()
	{
		config = this.getConfig();
		// The header is saved at the top of the file. With 0 minutes, the listener's elapsed-time
		// test passes on almost any login.
		config.options().header("To disable Cool-Down period, set time number of minutes to 0.");
		config.addDefault("Plugin Enabled", true);
		config.addDefault("Server Name", "The Server");
		config.addDefault("Welcome Back Message", "Welcome Back! Here's your XP!");
		config.addDefault("Welcome Message Color", "AQUA");
		config.addDefault("Amount of Experience to give player on login", 7);
		config.addDefault("Number of minutes before player can get XP again", 30);
		// copyDefaults fills in only keys missing from the file, so saveConfig adds new defaults
		// without overwriting values an owner has edited.
		config.options().copyDefaults(true);
		this.saveConfig();
	}

	public void findPermissions()
	{
		Plugin PermissionsBukkit = this.getServer().getPluginManager().getPlugin("PermissionsBukkit");
		Plugin bPermissions = this.getServer().getPluginManager().getPlugin("bPermissions");
		Plugin PermissionsEx = this.getServer().getPluginManager().getPlugin("PermissionsEx");
		// Finding any of the three plugins sets the same flags; the order only decides which name
		// is logged.
		if(PermissionsBukkit != null)
		{
			useSuperPerms = true;
			LoyaltyExp.useOp = false;
			System.out.println("[LoyaltyExp] Found PermissionsBukkit.");
		}
		else if(bPermissions != null)
		{
			useSuperPerms = true;
			LoyaltyExp.useOp = false;
			System.out.println("[LoyaltyExp] Found bPermissions.");
		}
		else if(PermissionsEx != null)
		{
			useSuperPerms = true;
			LoyaltyExp.useOp = false;
			System.out.println("[LoyaltyExp] Found PermissionsEx.");
		}
		else if(useSuperPerms == false)
		{
			// Reached only when none of the three was found and no earlier call set useSuperPerms;
			// otherwise both flags keep their values.
			LoyaltyExp.useOp = true;
			System.out.println("[LoyaltyExp] No SuperPerms system found. Defaulting to OP.");
		}
	}
}

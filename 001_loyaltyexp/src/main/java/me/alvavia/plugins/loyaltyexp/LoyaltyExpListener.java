/*
 * Greets each joining player and may award XP, based on the permission mode the plugin chose at
 * enable. XP goes only to returning players whose cool-down has passed. Every setting is read from
 * the plugin config again on each join.
 */
package me.alvavia.plugins.loyaltyexp;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LoyaltyExpListener implements Listener
{
	public LoyaltyExp plugin;

	// Constructor
	public LoyaltyExpListener(LoyaltyExp instance)
	{
		plugin = instance;
	}

	/**
	 * HIGHEST priority runs this after handlers registered at lower priorities.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		final Player p = event.getPlayer();
		// A disabled plugin sends no messages at all
		if(!plugin.getConfig().getBoolean("Plugin Enabled"))
		{
			// Because a disabled plugin returns here, the later Plugin Enabled tests always pass.
			return;
		}
		// The configured name must match a ChatColor constant exactly, such as AQUA. Otherwise
		// valueOf throws, before any message is sent.
		ChatColor msgColor = ChatColor.valueOf(plugin.getConfig().getString("Welcome Message Color"));

		// If neither static flag is set, the player gets no message at all.
		if(LoyaltyExp.useSuperPerms == true)
		{
			// Players without this node take the else branch and are only greeted, never given XP.
			if(p.hasPermission("loyaltyexp.givexp"))
			{
				// If plugin is enabled
				// If enough time has passed since the last time player has
				// logged in before giving XP
				if(plugin.getConfig().getBoolean("Plugin Enabled") && System.currentTimeMillis() - p.getLastPlayed() > plugin.getConfig().getInt("Number of minutes before player can get XP again") * 60000)
				{
					// Is this first time connecting?
					if(p.hasPlayedBefore())
					{
						p.sendMessage(msgColor + plugin.getConfig().getString("Welcome Back Message"));
						// The XP amount comes from config on each join, so a changed value applies
						// to the next login.
						p.giveExp(plugin.getConfig().getInt("Amount of Experience to give player on login"));
					}
					else
					{
						// A first-time player passes the cool-down test but gets only the server
						// greeting, no XP.
						p.sendMessage(msgColor + "Welcome to " + plugin.getConfig().getString("Server Name") + "!");
					}
				}
				else
				{
					p.sendMessage(msgColor + "You connected with in the last " + plugin.getConfig().getInt("Number of minutes before player can get XP again") + " minutes. No XP for you.");
				}
			}
			else
			{
				p.sendMessage(msgColor + "Welcome to " + plugin.getConfig().getString("Server Name") + "!");
			}
		}
		else if(LoyaltyExp.useOp == true)
		{
			// This branch checks no permission, so every joining player faces the cool-down test.
			// The cool-down in ms is minutes times 60000: the default 30 gives 1,800,000, so a
			// player last seen 20 minutes ago gets the refusal below.
			if(plugin.getConfig().getBoolean("Plugin Enabled") && System.currentTimeMillis() - p.getLastPlayed() > plugin.getConfig().getInt("Number of minutes before player can get XP again") * 60000)
			{
				// Is this first time connecting?
				if(p.hasPlayedBefore())
				{
					p.sendMessage(msgColor + plugin.getConfig().getString("Welcome Back Message"));
					p.giveExp(plugin.getConfig().getInt("Amount of Experience to give player on login"));
				}
				else
				{
					p.sendMessage(msgColor + "Welcome to " + plugin.getConfig().getString("Server Name") + "!");
				}
			}
			else
			{
				p.sendMessage(msgColor + "You connected with in the last " + plugin.getConfig().getInt("Number of minutes before player can get XP again") + " minutes. No XP for you.");
			}
		}
	}
}

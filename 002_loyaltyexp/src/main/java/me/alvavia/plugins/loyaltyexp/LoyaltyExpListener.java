/*
 * Handles player joins by reading the plugin config on every join, then greets a new player, gives
 * a returning player XP once their cooldown has passed, or says the cooldown still holds.
 */
package me.alvavia.plugins.loyaltyexp;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LoyaltyExpListener implements Listener {

	public LoyaltyExp plugin = null;
	
	public LoyaltyExpListener(LoyaltyExp instance) {
		plugin = instance;
	}
	
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onPlayerJoin(PlayerJoinEvent event) {
		final Player p = event.getPlayer();
		
		// A disabled plugin sends no messages at all
		if(!plugin.getConfig().getBoolean("Plugin Enabled")) {
			return;
		}
		
		// valueOf needs an exact ChatColor constant name such as AQUA; any other string throws
		// IllegalArgumentException.
		final ChatColor msgColor = ChatColor.valueOf(plugin.getConfig().getString("Welcome Message Color"));
		
		// Minutes become milliseconds: 30 gives 1,800,000 ms, so a player last seen 40 minutes ago
		// passes; with 0, any elapsed time passes.
		if(plugin.getConfig().getBoolean("Plugin Enabled") && System.currentTimeMillis() - p.getLastPlayed() > (plugin.getConfig().getInt("Number of minutes before player can get XP again") * 60000)) {
			if(p.hasPlayedBefore()) {
				p.sendMessage(msgColor + plugin.getConfig().getString("Welcome Back Message"));
				p.giveExp(plugin.getConfig().getInt("Amount of Experience to give player on login"));
			} else {
				p.sendMessage(msgColor + "Welcome to " + plugin.getConfig().getString("Server Name") + "!");
			}
		} else {
			p.sendMessage(msgColor + "You connected with in the last " + plugin.getConfig().getInt("Number of minutes before player can get XP again") + " minutes. No XP for you.");
		}
		
	}
	
}

/*
 * Reacts to players entering and leaving beds by broadcasting the player's name in red followed by
 * the configured message in gold. It also keeps the plugin's shared sleeping list current. Each
 * bed handler tests the plugin's mode flags in a fixed order: the Permissions handler first, then
 * PermissionsBukkit, then the op fallback. At most one branch runs per event. Players whose sleep
 * is ignored are skipped entirely, and quitting drops the player from the list.
 */
package me.alvavia.plugins.sleepnotify;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerQuitEvent;

public class SleepNotifyPlayerListener extends PlayerListener {
	
	public SleepNotify plugin;
	
	public SleepNotifyPlayerListener(SleepNotify instance) {
		plugin = instance;
	}

	@Override
	public void onPlayerBedEnter(PlayerBedEnterEvent event) {
		
		Player player = event.getPlayer();
		
		// Players with sleeping ignored are neither announced nor listed.
		if(player.isSleepingIgnored()) {
			return;
		}
		
		if(plugin.permissionsDetected == true) {
		
			// Announcing needs sleepnotify.sleep, and listing also needs the player to lack
			// sleepnotify.list.hide, so a player can be announced without being listed.
			if(plugin.Permissions.has(player, "sleepnotify.sleep")) {
        		Bukkit.getServer().broadcastMessage(ChatColor.RED + "" + player.getName() + "" + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
				
        		if(!plugin.Permissions.has(player, "sleepnotify.list.hide")) {
					plugin.sleeping.add(player);
				}
			}
		}else if(plugin.pbDetected == true) {
			if(player.hasPermission("sleepnotify.sleep")) {
        		Bukkit.getServer().broadcastMessage(ChatColor.RED + "" + player.getName() + "" + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
        		if(!player.hasPermission("sleepnotify.list.hide")) {
					plugin.sleeping.add(player);
				}
			}
			
		}else if(plugin.useOp == true && plugin.config.getBoolean("Show alerts for OPs") && player.isOp()) {
    		Bukkit.getServer().broadcastMessage(ChatColor.RED + "" + player.getName() + "" + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
    		// Ops are listed only while Show-OPs-in-sleeping-players-list is true; non-ops below are
    		// always listed.
    		if(plugin.config.getBoolean("Show-OPs-in-sleeping-players-list")) {
				plugin.sleeping.add(player);
			}
		}else if(plugin.useOp == true && !player.isOp()) {
    		Bukkit.getServer().broadcastMessage(ChatColor.RED + "" + player.getName() + "" + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
    		plugin.sleeping.add(player);
		}
		
	}

	@Override
	public void onPlayerBedLeave(PlayerBedLeaveEvent event) {
		
		Player player = event.getPlayer();
		
		// Their going to sleep was never announced, so neither is their waking.
		if(player.isSleepingIgnored()) {
			return;
		}
		
		if(plugin.permissionsDetected == true) {
			if(plugin.Permissions.has(player, "sleepnotify.wake")) {
        		Bukkit.getServer().broadcastMessage(ChatColor.RED + "" + player.getName() + "" + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));			
			}
			
			// Removal does not depend on the wake permission, so a player lacking sleepnotify.wake
			// still leaves the list.
			if(plugin.sleeping.contains(player)) {
				plugin.sleeping.remove(player);
			}
			
		}else if(plugin.pbDetected == true) {
			if(player.hasPermission("sleepnotify.wake")) {
        		Bukkit.getServer().broadcastMessage(ChatColor.RED + "" + player.getName() + "" + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));
			}
			
			if(plugin.sleeping.contains(player)) {
				plugin.sleeping.remove(player);
			}
			
		}else if(plugin.useOp == true && plugin.config.getBoolean("Show alerts for OPs") && player.isOp()) {
    		Bukkit.getServer().broadcastMessage(ChatColor.RED + "" + player.getName() + "" + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));
    		if(plugin.sleeping.contains(player)) {
				plugin.sleeping.remove(player);
    		}
		}else if(plugin.useOp == true && !player.isOp()) {
    		Bukkit.getServer().broadcastMessage(ChatColor.RED + "" + player.getName() + "" + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));
    		if(plugin.sleeping.contains(player)) {
				plugin.sleeping.remove(player);
    		}
		}
		
	}

	@Override
	public void onPlayerQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		// ArrayList.remove(Object) drops only the first match, so the loop repeats until every
		// duplicate entry for this player is gone.
		while(plugin.sleeping.contains(player)) {
			plugin.sleeping.remove(player);
		}
	}
	
	
	
}

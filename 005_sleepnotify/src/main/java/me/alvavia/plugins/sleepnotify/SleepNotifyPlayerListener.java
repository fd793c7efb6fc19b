/*
 * Broadcasts the configured sleep or wake message when a player enters or leaves a bed, and keeps
 * SleepNotify.sleeping in step with those events. The name shown is the display name or the
 * account name, chosen by "Use Nicknames". Each event takes exactly one of four branches, selected
 * by the flags SleepNotify set during enable: the Permissions handler, Bukkit permission checks
 * when PermissionsBukkit is present, or two OP-mode branches. A player whose sleep is ignored gets
 * a private notice instead, and the list is left unchanged.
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
	
	/**
	 * Config is read through both getConfig() and the config field that setupConfig assigned.
	 */
	public SleepNotify plugin;
	
	public SleepNotifyPlayerListener(SleepNotify instance) {
		plugin = instance;
	}
	
	public void onPlayerBedEnter(PlayerBedEnterEvent event) {
		final Player player = event.getPlayer();
		final String nick = event.getPlayer().getDisplayName();
		if(player.isSleepingIgnored()) {
			player.sendMessage(ChatColor.RED + " [SleepNotify] Another plugin has ignored your sleep.");
		} else {
	        // In this branch, a player without sleepnotify.sleep gets no broadcast and is not
	        // listed. A player who has that node is also listed, unless they hold
	        // sleepnotify.list.hide.
	        if(SleepNotify.permissionsDetected) {
					if(SleepNotify.Permissions.has(player, "sleepnotify.sleep")) {
						if(plugin.getConfig().getBoolean("Use Nicknames")) {
								Bukkit.getServer().broadcastMessage(ChatColor.RED + nick + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
						}
						else {
							Bukkit.getServer().broadcastMessage(ChatColor.RED + player.getName() + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
						}
						if(!SleepNotify.Permissions.has(player, "sleepnotify.list.hide")) {
							SleepNotify.sleeping.add(player);
						}
					}
				
	        }
	        else if(SleepNotify.pbDetected) {
				if(player.hasPermission("sleepnotify.sleep")) { 
					if(plugin.getConfig().getBoolean("Use Nicknames")) 
							Bukkit.getServer().broadcastMessage(ChatColor.RED + nick + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
					else {
							Bukkit.getServer().broadcastMessage(ChatColor.RED + player.getName() + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
					}
					if(!player.hasPermission("sleepnotify.list.hide")) {
						SleepNotify.sleeping.add(player);
					}
		        }
			} else if(SleepNotify.useOp && (plugin.config.getBoolean("Show alerts for OPs") && player.isOp())) {
				if(plugin.getConfig().getBoolean("Use Nicknames")) {
					Bukkit.getServer().broadcastMessage(ChatColor.RED + nick + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
				}
				else {
					Bukkit.getServer().broadcastMessage(ChatColor.RED + player.getName() + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
				}	
				// Whether OPs are listed depends on Show-OPs-in-sleeping-players-list.
				if(plugin.config.getBoolean("Show-OPs-in-sleeping-players-list")) {
					SleepNotify.sleeping.add(player);
				}
			} else if(SleepNotify.useOp && ! player.isOp()) {
				if(plugin.getConfig().getBoolean("Use Nicknames")) {
					Bukkit.getServer().broadcastMessage(ChatColor.RED + nick + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
				}
				else {
					Bukkit.getServer().broadcastMessage(ChatColor.RED + player.getName() + ChatColor.GOLD + " " + plugin.config.getString("Sleep-Message"));
				}
				// This add does not first check whether the player is already present, so repeated
				// bed entries without a leave can store duplicates.
				SleepNotify.sleeping.add(player);
			}
		}
	}
	
	/**
	 * Mirrors onPlayerBedEnter but uses sleepnotify.wake and removes the player from the list. In
	 * both permission-plugin branches, the removal happens even when the wake message is withheld.
	 */
	public void onPlayerBedLeave(PlayerBedLeaveEvent event) {
		final Player player = event.getPlayer();
		final String nick = event.getPlayer().getDisplayName();
		if(player.isSleepingIgnored()) {
			player.sendMessage(ChatColor.RED + " [SleepNotify] Another plugin has ignored your sleep.");
		} else {
			if(SleepNotify.permissionsDetected) {
				if(SleepNotify.Permissions.has(player, "sleepnotify.wake")) {
					if(plugin.getConfig().getBoolean("Use Nicknames")) {
						Bukkit.getServer().broadcastMessage(ChatColor.RED + nick + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));
					}
					else {
						Bukkit.getServer().broadcastMessage(ChatColor.RED + player.getName() + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));
					}
				}
				// Under Permissions too, the player leaves the list whether or not they hold
				// sleepnotify.wake.
				if(SleepNotify.sleeping.contains(player)) SleepNotify.sleeping.remove(player);
			}
			else if(SleepNotify.pbDetected) {
				if((player.hasPermission("sleepnotify.wake"))) {
					if(plugin.getConfig().getBoolean("Use Nicknames")) {
						Bukkit.getServer().broadcastMessage(ChatColor.RED + nick + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));
					}
					else {
						Bukkit.getServer().broadcastMessage(ChatColor.RED + player.getName() + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));
					}
				}
				if(SleepNotify.sleeping.contains(player)) SleepNotify.sleeping.remove(player);
			} else if(SleepNotify.useOp && (plugin.config.getBoolean("Show alerts for OPs") && player.isOp())) {
				if(plugin.getConfig().getBoolean("Use Nicknames")) {
					Bukkit.getServer().broadcastMessage(ChatColor.RED + nick + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));
				}
				else {
					Bukkit.getServer().broadcastMessage(ChatColor.RED + player.getName() + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));
				}	
				// remove(Object) drops only the first matching entry.
				if(SleepNotify.sleeping.contains(player)) SleepNotify.sleeping.remove(player);
			} else if(SleepNotify.useOp && ! player.isOp()) {
				if(plugin.getConfig().getBoolean("Use Nicknames")) {
					Bukkit.getServer().broadcastMessage(ChatColor.RED + nick + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));
				}
				else {
					Bukkit.getServer().broadcastMessage(ChatColor.RED + player.getName() + ChatColor.GOLD + " " + plugin.config.getString("Wake-Message"));
				}
				if(SleepNotify.sleeping.contains(player)) SleepNotify.sleeping.remove(player);
			}
		}
	}
	
	/**
	 * The loop is needed because remove(Object) deletes only the first match. For example, with
	 * the list [A, B, A], when A quits the loop runs twice and leaves [B].
	 */
	public void onPlayerQuit(PlayerQuitEvent event) {
		final Player player = event.getPlayer();
		while(SleepNotify.sleeping.contains(player)) SleepNotify.sleeping.remove(player);
	}
}

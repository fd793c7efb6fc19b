/*
 * Announces bed entry and exit to the whole server and keeps SleepNotify.sleeping in step for
 * /sleeping. Each handler rereads the color and message settings from the config, then takes the
 * branch for the first true mode flag: Permissions, PermissionsBukkit, or OP mode. The broadcast
 * has the form name color, name, announcement color, a space, then the message. Quitting removes
 * the player from the list whatever the mode.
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
	
	public void onPlayerBedEnter(PlayerBedEnterEvent event) {
		Player player = event.getPlayer();
		// The display name is broadcast when "Use Nicknames" is true; otherwise the account name
		// is used.
		String nick = event.getPlayer().getDisplayName();

		// ChatColor.valueOf needs an exact constant name such as "GOLD"; any other value throws
		// here, before anything is broadcast.
		ChatColor pColor = ChatColor.valueOf(plugin.getConfig().getString("Player Name Color"));
		ChatColor announceColor = ChatColor.valueOf(plugin.getConfig().getString("Announcement Color"));
		
		//Permissions, PermissionsBukkit, or neither but OPs
		if(SleepNotify.permissionsDetected == true) {
			if(SleepNotify.Permissions.has(player, "sleepnotify.sleep")) {
				if(plugin.getConfig().getBoolean("Use Nicknames")) {
					// With the default settings, player Steve produces RED + "Steve" + GOLD + "
					// has gone to sleep".
					Bukkit.getServer().broadcastMessage(pColor + nick + announceColor + " " + plugin.config.getString("Sleep-Message"));
				}else {
					Bukkit.getServer().broadcastMessage(pColor + player.getName() + announceColor + " " + plugin.config.getString("Sleep-Message"));
				}
				// Holders of sleepnotify.list.hide are still announced but are left off the list.
				if(!(SleepNotify.Permissions.has(player, "sleepnotify.list.hide"))) {
					// No duplicate check is made, so a repeated bed entry without a leave adds a
					// second entry.
					SleepNotify.sleeping.add(player);
				}
			}
		} else if(SleepNotify.pbDetected == true) {
			if(player.hasPermission("sleepnotify.sleep")) {
				if(plugin.getConfig().getBoolean("Use Nicknames")) {
					Bukkit.getServer().broadcastMessage(pColor + nick + announceColor + " " + plugin.config.getString("Sleep-Message"));
				}else {
					Bukkit.getServer().broadcastMessage(pColor + player.getName() + announceColor + " " + plugin.config.getString("Sleep-Message"));
				}
				if(!(player.hasPermission("sleepnotify.list.hide"))) {
					SleepNotify.sleeping.add(player);
				}
			}
		} else if(SleepNotify.useOp == true && plugin.config.getBoolean("Show alerts for OPs") && player.isOp()) {
			if(plugin.getConfig().getBoolean("Use Nicknames")) {
				Bukkit.getServer().broadcastMessage(pColor + nick + announceColor + " " + plugin.config.getString("Sleep-Message"));
			}else {
				Bukkit.getServer().broadcastMessage(pColor + player.getName() + announceColor + " " + plugin.config.getString("Sleep-Message"));
			}
			if(plugin.config.getBoolean("Show-OPs-in-sleeping-players-list")) {
				SleepNotify.sleeping.add(player);
			}
		} else if(SleepNotify.useOp == true && !(player.isOp())) {
			if(plugin.getConfig().getBoolean("Use Nicknames")) {
				Bukkit.getServer().broadcastMessage(pColor + nick + announceColor + " " + plugin.config.getString("Sleep-Message"));
			}else {
				Bukkit.getServer().broadcastMessage(pColor + player.getName() + announceColor + " " + plugin.config.getString("Sleep-Message"));
			}
			SleepNotify.sleeping.add(player);
		}
	}

	public void onPlayerBedLeave(PlayerBedLeaveEvent event) {
		Player player = event.getPlayer();
		String nick = event.getPlayer().getDisplayName();
		
		ChatColor pColor = ChatColor.valueOf(plugin.getConfig().getString("Player Name Color"));
		ChatColor announceColor = ChatColor.valueOf(plugin.getConfig().getString("Announcement Color"));
		
		if(SleepNotify.permissionsDetected == true) {
			if(SleepNotify.Permissions.has(player, "sleepnotify.wake")) {
				if(plugin.getConfig().getBoolean("Use Nicknames")) {
					Bukkit.getServer().broadcastMessage(pColor + nick + announceColor + " " + plugin.config.getString("Wake-Message"));
				}else {
					Bukkit.getServer().broadcastMessage(pColor + player.getName() + announceColor + " " + plugin.config.getString("Wake-Message"));
				}
			}
			// Removal is outside the permission check, so it happens even without sleepnotify.wake.
			if(SleepNotify.sleeping.contains(player)) {
				// ArrayList.remove(Object) drops only the first matching entry, so one duplicate
				// from a repeated entry would remain.
				SleepNotify.sleeping.remove(player);
			}
		} else if(SleepNotify.pbDetected == true) {
				if(player.hasPermission("sleepnotify.wake")) {
					if(plugin.getConfig().getBoolean("Use Nicknames")) {
						Bukkit.getServer().broadcastMessage(pColor + nick + announceColor + " " + plugin.config.getString("Wake-Message"));
					}else {
						Bukkit.getServer().broadcastMessage(pColor + player.getName() + announceColor + " " + plugin.config.getString("Wake-Message"));
					}
				}
				if(SleepNotify.sleeping.contains(player)) {
					SleepNotify.sleeping.remove(player);
				}
			} else if(SleepNotify.useOp == true && plugin.config.getBoolean("Show alerts for OPs") && player.isOp()) {
				if(plugin.getConfig().getBoolean("Use Nicknames")) {
					Bukkit.getServer().broadcastMessage(pColor + nick + announceColor + " " + plugin.config.getString("Wake-Message"));
				}else {
					Bukkit.getServer().broadcastMessage(pColor + player.getName() + announceColor + " " + plugin.config.getString("Wake-Message"));
				}
				if(SleepNotify.sleeping.contains(player)) {
					SleepNotify.sleeping.remove(player);
				}
			} else if(SleepNotify.useOp == true && !(player.isOp())) {
				if(plugin.getConfig().getBoolean("Use Nicknames")) {
					Bukkit.getServer().broadcastMessage(pColor + nick + announceColor + " " + plugin.config.getString("Wake-Message"));
				}else {
					Bukkit.getServer().broadcastMessage(pColor + player.getName() + announceColor + " " + plugin.config.getString("Wake-Message"));
				}
				if(SleepNotify.sleeping.contains(player)) {
					SleepNotify.sleeping.remove(player);
				}
			}
		
	}

	public void onPlayerQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
				// Each remove(Object) call drops one occurrence, so the loop runs until every
				// duplicate entry of this player is gone.
				while(SleepNotify.sleeping.contains(player)) {
						SleepNotify.sleeping.remove(player);
				}
	}
}

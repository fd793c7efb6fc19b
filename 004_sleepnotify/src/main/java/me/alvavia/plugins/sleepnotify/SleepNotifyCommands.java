/*
 * Handles /sleeping by building a list of the sleeping players' names, checking the sender against
 * whichever permission mode SleepNotify selected, and replying with the list, an empty notice or a
 * denial. The names are account names, not display names, and each is followed by a separator; for
 * example, Alex and Steve give "Alex, Steve, ". The mode flags are read in the same order as the
 * listener reads them, so exactly the first true flag decides the outcome.
 */
package me.alvavia.plugins.sleepnotify;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SleepNotifyCommands implements CommandExecutor{


	/**
	 * Static and overwritten by each construction; it is used only to read the config in OP mode.
	 */
	public static SleepNotify plugin;


	public SleepNotifyCommands(SleepNotify instance) {
		plugin = instance;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		String sleepingNames = "";
		for (Player plr : SleepNotify.sleeping) {
			sleepingNames = sleepingNames + plr.getName() + ", ";
		}
		//Player commands
		if(commandLabel.equalsIgnoreCase("sleeping")) {
			//Permissions plugin is found
			if(SleepNotify.permissionsDetected == true) {
				// Checked first, in the same order the listener uses: Permissions, then
				// PermissionsBukkit, then OP mode.
				// The console is no Player: it answers for itself, as under PermissionsBukkit.
				if(sender instanceof Player ? SleepNotify.Permissions.has((Player) sender, "sleepnotify.list") : sender.hasPermission("sleepnotify.list")){
					if(SleepNotify.sleeping.isEmpty()) {
						sender.sendMessage(ChatColor.BLUE + "No players are sleeping at the moment...");
					}else {
						sender.sendMessage(ChatColor.YELLOW + "Players Currently Sleeping: " + ChatColor.BLUE + sleepingNames);
					}
				} else {
					sender.sendMessage(ChatColor.RED + "You do not have the permission to use that command!");
				}
				return true;
			}
			if(SleepNotify.pbDetected == true) {
				if(sender.hasPermission("sleepnotify.list")) {
					if(SleepNotify.sleeping.isEmpty()) {
						sender.sendMessage(ChatColor.BLUE + "No players are sleeping at the moment...");
					}else {
						sender.sendMessage(ChatColor.YELLOW + "Players Currently Sleeping: " + ChatColor.BLUE + sleepingNames);
					}
				} else {
					sender.sendMessage(ChatColor.RED + "You do not have permission to use that command!");
				}
				return true;
			}
			if(SleepNotify.useOp == true) {
				// In OP mode a sender is refused only when they are not an OP and the config
				// disallows non-OPs; OPs and the console, if it counts as OP, always see the list.
				if(!(sender.isOp()) && !(plugin.getConfig().getBoolean("Allow Non-OPs to use list command"))) {
					sender.sendMessage(ChatColor.RED + "You do not have permission to use that command!");
				} else if(SleepNotify.sleeping.isEmpty()) {
					sender.sendMessage(ChatColor.BLUE + "No players are sleeping at the moment...");
				}else {
					sender.sendMessage(ChatColor.YELLOW + "Players Currently Sleeping: " + ChatColor.BLUE + sleepingNames);
				}
				return true;
			}
		}
		// Every path returns true, so Bukkit never prints the command's usage text.
		return true;
	}
}

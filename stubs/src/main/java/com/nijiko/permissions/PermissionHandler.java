// Stand-in for the Permissions plug-in's handler: a node is held when the player's own permissions hold it.
package com.nijiko.permissions;

import org.bukkit.entity.Player;

public class PermissionHandler {
	public boolean has(Player player, String node) {
		return player.hasPermission(node);
	}
}

// Stand-in for the old Bukkit PlayerListener: what registerEvent calls by event type.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
	public void onPlayerQuit(PlayerQuitEvent event) {
	}

	public void onPlayerBedEnter(PlayerBedEnterEvent event) {
	}

	public void onPlayerBedLeave(PlayerBedLeaveEvent event) {
	}
}

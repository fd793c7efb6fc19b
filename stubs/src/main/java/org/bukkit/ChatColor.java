// Stand-in for Bukkit's ChatColor: the sixteen chat colours, codes 0-9 and a-f in this order.
package org.bukkit;

public enum ChatColor {
	BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
	DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE;

	@Override
	public String toString() {
		return "\u00a7" + Character.forDigit(ordinal(), 16);
	}
}

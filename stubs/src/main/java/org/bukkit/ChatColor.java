// Stand-in for the Bukkit API: no registry serves it.
package org.bukkit;

public enum ChatColor {
	RED('c'), AQUA('b'), DARK_RED('4'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}

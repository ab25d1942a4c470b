// Stand-in for the Bukkit API: no registry serves it.
package org.bukkit;

public enum Sound {
	ENTITY_ENDERMEN_SCREAM, ENTITY_ENDERMEN_DEATH, ENTITY_WOLF_AMBIENT, ENTITY_VILLAGER_AMBIENT
}

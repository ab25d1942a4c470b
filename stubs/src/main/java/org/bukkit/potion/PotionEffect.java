// Stand-in for the Bukkit API: no registry serves it.
package org.bukkit.potion;

public class PotionEffect {

	private final PotionEffectType type;
	private final int duration, amplifier;
	private final boolean particles;

	/**
	 * Drops ambient, which Bukkit keeps.
	 */
	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.particles = particles;
	}

	public PotionEffectType getType() {
		return type;
	}

	@Override
	public String toString() {
		return type + " duration " + duration + " amplifier " + amplifier + " particles " + particles;
	}
}

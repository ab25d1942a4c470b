// Stand-in for the Bukkit API: no registry serves it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Player implements CommandSender {

	public final List<String> received = new ArrayList<>();
	private final String name;
	private final List<String> permissions;
	private final List<PotionEffect> effects = new ArrayList<>();
	private Location location = new Location(0, 64, 0, 0, 0);
	private Vector velocity = new Vector(0, 0, 0);
	private double health = 20;

	public Player(String name, String... permissions) {
		this.name = name;
		this.permissions = Arrays.asList(permissions);
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		receive(": " + message);
	}

	private void receive(String line) {
		received.add(line);
		System.out.println(name + line);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}

	/**
	 * Returns the stored object itself, whereas Bukkit returns a fresh copy on each call.
	 */
	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		receive(" hears " + sound + " at " + location);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		removePotionEffect(effect.getType());
		return effects.add(effect);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.removeIf(effect -> effect.getType() == type);
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Accepts any value, whereas Bukkit throws for health below zero or above the maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	@Override
	public String toString() {
		return name + " at " + location + " facing " + location.getDirection() + " velocity " + velocity + " health " + health + " effects " + effects;
	}
}

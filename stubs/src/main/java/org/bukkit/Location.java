// Stand-in for the Bukkit API: no registry serves it.
package org.bukkit;

import org.bukkit.util.Vector;

/**
 * Has no equals, so locations match only by reference, unlike Bukkit's Location.
 */
public class Location {

	private final double x, y, z;
	private final float yaw, pitch;

	public Location(double x, double y, double z, float yaw, float pitch) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public Vector getDirection() {
		double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
		return new Vector(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z + " yaw " + yaw + " pitch " + pitch;
	}
}

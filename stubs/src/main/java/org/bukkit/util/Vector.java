// Stand-in for the Bukkit API: no registry serves it.
package org.bukkit.util;

public class Vector {

	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector multiply(int m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	@Override
	public String toString() {
		// Rounds to three decimals, unlike Bukkit's plain x,y,z form.
		return "(" + Math.round(x * 1000) / 1000.0 + ", " + Math.round(y * 1000) / 1000.0 + ", " + Math.round(z * 1000) / 1000.0 + ")";
	}
}

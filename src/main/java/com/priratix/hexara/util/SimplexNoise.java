package com.priratix.hexara.util;

/**
 * Simplex noise in the range -1 to 1, handed on to JOML's implementation.
 */
public class SimplexNoise {

	public static double noise(double x, double y) {
		// JOML takes floats, so large coordinates lose precision here.
		return org.joml.SimplexNoise.noise((float) x, (float) y);
	}

	public static double noise(double x, double y, double z) {
		return org.joml.SimplexNoise.noise((float) x, (float) y, (float) z);
	}
}

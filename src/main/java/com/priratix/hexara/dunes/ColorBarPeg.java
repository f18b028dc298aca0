package com.priratix.hexara.dunes;

/**
 * A colour pinned at a position (0 to 255) along a ColorAxis.
 */
public class ColorBarPeg {

	private final int position;
	private final int red, green, blue, alpha;

	public int getPosition() {
		return position;
	}

	/**
	 * Nothing is checked here; ColorAxis reads each channel as 0 to 255.
	 */
	public ColorBarPeg(int position, int red, int green, int blue, int alpha) {
		this.position = position;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/**
	 * The channel values indexed alpha, red, green, blue, as in a packed ARGB int.
	 */
	int[] getARGB() {
		// A new array on every call.
		return new int[] { alpha, red, green, blue };
	}
}

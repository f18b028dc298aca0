package com.priratix.hexara.dunes;

import java.util.ArrayList;

/**
 * Maps the values 0 to 255 to packed ARGB colours, interpolated linearly between pegs given in
 * order of position. Values before the first peg or after the last take that peg's colour.
 */
public class ColorAxis {

	private static final int SIZE = 256;

	private ArrayList<Integer> colorMap = new ArrayList<Integer>();

	public ArrayList<Integer> getColorMap() {
		return colorMap;
	}

	/**
	 * Builds the whole map at once, so reading it costs one lookup per pixel.
	 */
	public void setColorBarPegs(ArrayList<ColorBarPeg> colorBarPegs) {
		// Needs at least one peg, sorted by position, with channels in 0 to 255 so no value spills
		// into the next byte.
		colorMap = new ArrayList<Integer>(SIZE);
		int next = 0;
		for (int i = 0; i < SIZE; i++) {
			// next stops at the first peg at or past i and never moves back.
			while (next < colorBarPegs.size() && colorBarPegs.get(next).getPosition() < i)
				next++;
			ColorBarPeg upper = colorBarPegs.get(Math.min(next, colorBarPegs.size() - 1));
			ColorBarPeg lower = colorBarPegs.get(Math.max(next - 1, 0));
			int span = upper.getPosition() - lower.getPosition();
			// Before the first peg or past the last, upper and lower are the same peg, so span is
			// 0 and the fraction 0 keeps its colour.
			float fraction = span > 0 ? (i - lower.getPosition()) / (float) span : 0f;
			int[] from = lower.getARGB();
			int[] to = upper.getARGB();
			int argb = 0;
			for (int channel = 0; channel < 4; channel++)
				argb = (argb << 8) | Math.round(from[channel] + (to[channel] - from[channel]) * fraction);
			colorMap.add(argb);
		}
	}
}

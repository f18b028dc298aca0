package com.priratix.hexara.dunes;

import com.priratix.hexara.util.SimplexNoise;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Renders a dune landscape once at construction into an ARGB image; getImage returns that image.
 */
public class NightDunes {

	private BufferedImage image;

	public BufferedImage getImage() {
		return image;
	}

	public NightDunes(int width, int height) {

		ColorAxis colorAxis = new ColorAxis();
		ArrayList<ColorBarPeg> colorBarPegs = new ArrayList<ColorBarPeg>();

		// Pegs run from 0 to 255 so every clamped noise value has a color entry.
		colorBarPegs.add(new ColorBarPeg(0, 224, 204, 112, 255));
		colorBarPegs.add(new ColorBarPeg(224, 48, 45, 13, 255));
		colorBarPegs.add(new ColorBarPeg(255, 24, 24, 0, 0));
		colorAxis.setColorBarPegs(colorBarPegs);

		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		float[] xScale = { 1.0f, 2.0f };
		float[] yScale = { 1.0f, 2.0f };
		float[] octaveAmplitude = { 15.0f, 5.0f };

		int octaves = xScale.length;
		float noiseSum = 0.0f;

		float fudge = 1.0f; // avoids division by zero at y = 0
		int xTrans = width / 2;
		int yTrans = height * 4;

		for (int y = 0; y < height; y++) {

			// calc below outside of x loop - avoid redundant calc
			float perspectiveFactor = (height + fudge) / (y + fudge);

			for (int x = 0; x < width; x++) {

				noiseSum = 0.0f;
				double xVal = 0.0;
				double yVal = 0.0;

				for (int octave = 0; octave < octaves; octave++) {

					// make/center lower freqs, derive higher
					xVal = (x - xTrans) * xScale[octave] / 256.0f;
					// yTrans of height * 4 keeps y - yTrans negative across the whole image.
					yVal = (y - yTrans) * yScale[octave] / 256.0f;

					xVal *= perspectiveFactor;
					yVal *= perspectiveFactor;

					double noiseVal = SimplexNoise.noise(xVal, yVal) * (octaveAmplitude[octave] / 100);

					// fold the first octave so it forms ridges rather than valleys
					if (octave == 0) {
						noiseVal = Math.abs(noiseVal);
					}

					noiseSum += noiseVal;

				}

				// add flat shape to noise
				double topVal = 0.95;
				double botVal = 0.0;
				// Linear ramp from 0.95 at the top row down toward 0 at the bottom.
				noiseSum += (topVal + ((botVal - topVal) / height) * y);

				// add radial slope around a point below the image
				double edgeVal = 0;
				double centerVal = .125;
				double radius = width;
				int centerX = width / 2;
				int centerY = height * 2;
				Point center = new Point(centerX, centerY);
				// Distance to a center two heights below the image, over width, adds at most a few
				// eighths near the bottom corners.
				noiseSum += (edgeVal + (center.distance(x, y) / radius) * (centerVal - edgeVal));

				// scale and clamp to 0..255
				noiseSum *= 255;
				if (noiseSum > 255)
					noiseSum = 255;

				if (noiseSum < 0)
					noiseSum = 0;

				// The clamp above keeps the index within 0..255.
				image.setRGB(x, y, colorAxis.getColorMap().get((int) noiseSum));

			}
		}

	}
}

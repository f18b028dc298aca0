/*
 * Renders a bluish noise cloud into a new ARGB image. Each pixel's alpha comes from an oval band
 * gradient that is 128 inside the inner oval (radius height/4), fades to 0 at the outer oval
 * (radius height/2), and is 0 beyond it.
 */
package com.priratix.hexara.stars;

import com.priratix.hexara.util.OvalBandGradient;
import com.priratix.hexara.util.SimplexNoise;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

public class GalacticCloud {
	private final BufferedImage gCloud;

	public BufferedImage getCloud() {
		return gCloud;
	}

	public GalacticCloud(int width, int height) {
		gCloud = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int[] alpha = OvalBandGradient.get(width, height, height / 2,
				height / 4, 0, 128, 0, 128);
		int[] pixel = new int[4];
		WritableRaster raster = gCloud.getRaster();
		double x, y;
		double halfwidth = width / 2.0;
		double halfheight = height / 2.0;
		for (y = 0; y < height; ++y)
			for (x = 0; x < width; ++x) {
				// Coordinates are normalized to -1..1 around the center; alpha is read row-major,
				// the same order in which OvalBandGradient fills its array.
				pixel = setPixel(pixel, (x - halfwidth) / halfwidth,
						(y - halfheight) / halfheight,
						alpha[(int) x + (int) y * width]);
				raster.setPixel((int) x, (int) y, pixel);
			}
	}

	private int[] setPixel(int[] pixel, double x, double y, int alpha) {
		// The halved base noise is shifted by (v+1)/2, then two finer layers weighted 1/8 and 1/14
		// are added. Red and green are equal, and blue is raised by 32.
		double value = SimplexNoise.noise(x * 4, y * 1) / 2;
		double detail = SimplexNoise.noise(x * 16, y * 4) / 8;
		double detail2 = SimplexNoise.noise(x * 32, y * 32) / 14;
		value = (value + 1) / 2;
		value += detail;
		value += detail2;
		pixel[0] = (int) (value * 64);
		pixel[1] = pixel[0];
		pixel[2] = (int) (value * 96) + 32;
		pixel[3] = alpha;
		return pixel;
	}
}

/*
 * Renders animated noise textures into four static images that every caller shares: a lively image
 * and a slow, smooth one, each also kept rotated by 180 degrees. The constructor sets the shared
 * brightness and drift speed, allocates the images and paints the first frame, so it must run
 * before getImage or setupNextFrame. Each call to setupNextFrame moves one step further along the
 * noise's third axis.
 */
package com.priratix.hexara.scrolls;

import com.priratix.hexara.util.SimplexNoise;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

public class ScrollAnimator {
	private static volatile BufferedImage image;
	private static volatile BufferedImage imageReversed;
	private static volatile BufferedImage smoothImage;
	private static volatile BufferedImage smoothImageReversed;
	private static boolean latch;
	private static double zIncr;
	private static double zLoc;
	private static double smoothZ;
	private static int brightest;
	private static int brightest2;
	
	private static final int WIDTH = 64;
	private static final int HEIGHT = 128;
	private static final int REV_WIDTH = WIDTH - 1;
	private static final int REV_HEIGHT = HEIGHT - 1;
	
	
	public static BufferedImage getImage(int position, boolean isActivated) {
		if (isActivated) {
			// Odd positions get the rotated copy. A negative odd position gives -1 from %, so it
			// gets the upright image.
			if (position % 2 == 1)
				return imageReversed;
			else
				return image;
		}
		else {
			if (position % 2 == 1)
				return smoothImageReversed;
			else
				return smoothImage;
		}
	}

	public ScrollAnimator(float zIncr, float brightness) {
		ScrollAnimator.zIncr = zIncr;
		// Brightness is scaled by 64 and capped at 63, so brightest stays within a channel's 255;
		// 0.5 gives brightest 224 and brightest2 176.
		brightest = 192 + (int)Math.min(brightness * WIDTH, WIDTH - 1);
		brightest2 = brightest - 48;
		smoothImage = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
		smoothImageReversed = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
		image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
		imageReversed = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
		setupNextFrame();
	}
	
	public static void setupNextFrame() {
		// the smooth images are only refreshed on every other frame
		latch = !latch;

		WritableRaster raster = image.getRaster();
		WritableRaster rasterReversed = imageReversed.getRaster();
		WritableRaster smoothRaster = smoothImage.getRaster();
		WritableRaster smoothRasterReversed = smoothImageReversed.getRaster();
		double noiseVal = 0;
		double smoothNoiseVal = 0;
		int pixel[] = new int[4];
		pixel[3] = 255;
		zLoc += zIncr;
		// The smooth images move through the noise at a quarter of the lively images' speed.
		smoothZ = zLoc / 4.0;
		for (int j=0; j<HEIGHT; ++j) {
			for (int i=0; i<WIDTH; ++i) {
				if (latch) {
					smoothNoiseVal = SimplexNoise.noise(i/(WIDTH * 4.0), j/(HEIGHT * 0.5), smoothZ);
					// The sample is shifted up by 1 and divided by 3. A sample of 0.5 gives 0.5,
					// so with brightest2 at 176, red and green come out at 126 and blue at 80.
					smoothNoiseVal = (smoothNoiseVal + 1.0) / 3.0;
					pixel[0] = (int)(brightest2 - smoothNoiseVal * 100);
					pixel[1] = pixel[0];
					pixel[2] = (int)(brightest2 - smoothNoiseVal * 192);
					smoothRaster.setPixel(i, j, pixel);
					smoothRasterReversed.setPixel(REV_WIDTH - i, REV_HEIGHT - j, pixel);
				}
				double oct1 = SimplexNoise.noise(i/(WIDTH * 2.0), j/(HEIGHT * 0.5), zLoc);
				double oct2 = SimplexNoise.noise(i/(WIDTH * 0.5), j/(HEIGHT * 0.25), zLoc);
				// Two octaves are averaged, with the coarse one weighted double, and then folded
				// to a magnitude. With brightest at 224, a value of 0.5 gives red and green 174
				// and blue 128. Blue falls faster, so stronger noise looks more yellow.
				noiseVal = (oct1 * 2.0 + oct2) / 3.0;
				noiseVal = Math.abs(noiseVal);
				pixel[0] = (int)(brightest - noiseVal * 100);
				pixel[1] = pixel[0];
				pixel[2] = (int)(brightest - noiseVal * 192);
				raster.setPixel(i, j, pixel);
				rasterReversed.setPixel(REV_WIDTH - i, REV_HEIGHT - j, pixel);
			}
		}
	}
}

package com.priratix.hexara.stars;

import com.priratix.hexara.animation.Animatable;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Random;

/**
 * The night sky: the galactic cloud with a field of stars over it. Each update re-lights a few
 * random stars at a random brightness; the tension level sets how many twinkle at once.
 */
public class StarField implements Animatable {
	/**
	 * Number of star images; brightness values index starImgs, with 0 the dimmest.
	 */
	private final int BRIGHTNESSES = 4;
	private final int STARSIZE = 3;
	private int xLoc;
	private int yLoc;
	private BufferedImage cloud;
	private BufferedImage[] starImgs;
	private int[] xStar;
	private int[] yStar;
	private int[] brightness;
	private int twinkles = 2;
	private Random random;

	/**
	 * Levels 0 to 5 twinkle more stars per update as they rise. Any other level leaves the
	 * current value unchanged.
	 */
	public void setTensionLevel(int level) {
		switch (level) {
		case 0:
			twinkles = 2;
			break;
		case 1:
			twinkles = 4;
			break;
		case 2:
			twinkles = 6;
			break;
		case 3:
			twinkles = 10;
			break;
		case 4:
			twinkles = 15;
			break;
		case 5:
			twinkles = 22;
			break;
		default:
		}
	}

	public StarField(int xLoc, int yLoc, int width, int height, int stars) {
		this.xLoc = xLoc;
		this.yLoc = yLoc;
		random = new Random();
		cloud = new GalacticCloud(width, height).getCloud();

		// a small bluish-white point per brightness: a bright centre with a dimmer cross
		starImgs = new BufferedImage[BRIGHTNESSES];
		// Red, green, blue, alpha, the band order of a TYPE_INT_ARGB raster. Only alpha changes
		// per pixel.
		int[] pixRGBA = { 224, 224, 255, 0 };
		for (int i = 0; i < BRIGHTNESSES; ++i) {
			// By integer division, alpha is 63, 127, 191 and 255 for i from 0 to 3.
			int topAlpha = 255 * (i + 1) / BRIGHTNESSES;
			starImgs[i] = new BufferedImage(STARSIZE, STARSIZE, BufferedImage.TYPE_INT_ARGB);
			WritableRaster raster = starImgs[i].getRaster();
			for (int jj = 0; jj < STARSIZE; ++jj) {
				for (int kk = 0; kk < STARSIZE; ++kk) {
					// Distance from the centre: the centre gets full alpha, the four side pixels a
					// third of it (255 gives 85), the corners none.
					int distance = Math.abs(jj - 1) + Math.abs(kk - 1);
					pixRGBA[3] = distance == 0 ? topAlpha : (distance == 1 ? topAlpha / 3 : 0);
					raster.setPixel(kk, jj, pixRGBA);
				}
			}
		}

		xStar = new int[stars];
		yStar = new int[stars];
		brightness = new int[stars];
		for (int i = 0; i < stars; ++i) {
			// Width and height must exceed STARSIZE or nextInt throws. The margin keeps each 3 by
			// 3 star inside the cloud.
			xStar[i] = xLoc + random.nextInt(width - STARSIZE);
			yStar[i] = yLoc + random.nextInt(height - STARSIZE);
			brightness[i] = random.nextInt(BRIGHTNESSES);
		}
	}

	public void drawCurrentFrame(Graphics2D g2) {
		g2.drawImage(cloud, xLoc, yLoc, null);
		for (int i = 0; i < xStar.length; ++i)
			g2.drawImage(starImgs[brightness[i]], xStar[i], yStar[i], null);
	}

	@Override
	public void update() {
		// Picks can repeat a star or repeat its brightness, so at most twinkles stars change.
		// Needs at least one star.
		for (int i = 0; i < twinkles; ++i)
			brightness[random.nextInt(brightness.length)] = random.nextInt(BRIGHTNESSES);
	}
}

/*
 * Emits a drifting trail of smoke puffs from one spot. The constructor renders a soft round puff
 * in the given colour plus FRAMES faded copies of it, then advances the trail. Every other update
 * moves each puff's position one slot older, adding the throw and a random wobble, and puts slot 0
 * back at the source. As a result, drawCurrentFrame paints older puffs fainter and further along.
 */
package com.priratix.hexara.smoke;

import com.priratix.hexara.animation.Animatable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Random;

public class SmokeGenie implements Animatable {
	private final int FRAMES = 50;
	private int width = 40;
	private int height = 40;
	private int xLoc;
	private int yLoc;
	private double radius;
	private Point2D midPoint;
	private BufferedImage baseImg;
	private Image[] lifeCycle;
	private int[] xFlow;
	private int[] yFlow;
	private int xThrow = 0;
	private int xWobble = 5;
	private int yThrow = -2;
	private Random random;
	private boolean skipSetup;
	
	
	
	public void setXThrow(int xThrow) {
		this.xThrow = xThrow;
	}

	public void setYThrow(int yThrow) {
		this.yThrow = yThrow;
	}

	public void setXWobble(int xWobble) {
		this.xWobble = xWobble;
	}

	/**
	 * Levels 0 to 2 share the calmest settings, and higher levels widen the wobble and speed the
	 * rise. Any other level leaves the current values unchanged.
	 */
	public void setActivityLevel(int level) {
		switch (level) {
		case 0:
			xWobble = 5;
			yThrow = -2;
			break;
		case 1:
			xWobble = 5;
			yThrow = -2;
			break;
		case 2:
			xWobble = 5;
			yThrow = -2;
			break;
		case 3:
			xWobble = 6;
			yThrow = -2;
			break;
		case 4:
			xWobble = 7;
			yThrow = -3;
			break;
		case 5:
			xWobble = 9;
			yThrow = -4;
			break;
		default:
		}
	}

	public void setXLoc(int xLoc) {
		this.xLoc = xLoc;
	}

	public void setYLoc(int yLoc) {
		this.yLoc = yLoc;
	}

	public void setxThrow(int xThrow) {
		this.xThrow = xThrow;
	}

	public void setxWobble(int xWobble) {
		this.xWobble = xWobble;
	}

	public SmokeGenie(int xLoc, int yLoc, Color color) {
		// Stores the top-left corner so that the 40-by-40 puff is centred on the given point.
		this.xLoc = xLoc - width / 2;
		this.yLoc = yLoc - height / 2;
		random = new Random();
		midPoint = new Point2D.Float(width / 2, height / 2);
		radius = width / 2 - 1;
		lifeCycle = new Image[FRAMES];
		xFlow = new int[FRAMES];
		yFlow = new int[FRAMES];
		int pixRGBA[] = new int[4];
		pixRGBA[0] = color.getRed();
		pixRGBA[1] = color.getGreen();
		pixRGBA[2] = color.getBlue();
		int topAlpha = 120;
		// This is integer division: 120 / 50 gives 2, so frame i loses 2*i of alpha, and the
		// centre of frame 49 keeps 22 of 120.
		int fadeAmount = topAlpha / FRAMES;

		// radial gradient puff: opaque in the middle, transparent at the rim
		baseImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		WritableRaster baseRaster = baseImg.getRaster();
		for (int jj = 0; jj < height; ++jj) {
			for (int kk = 0; kk < width; ++kk) {
				double gradientFactor;
				double distance = midPoint.distance(jj, kk);
			    if (distance >= radius) {
			    	gradientFactor = 0.0;
			    }
			    else
			    	gradientFactor = (radius - distance) / radius;  
	    		// radius is 19, so the centre pixel (20,20) gets alpha 120. A pixel 9.5 away gets
	    		// 60, and anything 19 or more away is fully clear.
	    		pixRGBA[3] = (int) Math.round(topAlpha * gradientFactor);
				baseRaster.setPixel(jj, kk, pixRGBA);
			}
		}
		lifeCycle[0] = baseImg;
		// each later frame is the base puff faded a little more
		BufferedImage[] img = new BufferedImage[FRAMES];
		WritableRaster[] raster = new WritableRaster[FRAMES];
		for (int i = 1; i < FRAMES; ++i) {
			img[i] = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			raster[i] = img[i].getRaster();
			for (int kk = 0; kk < height; ++kk) {
				for (int jj = 0; jj < width; ++jj) {
					baseRaster.getPixel(jj, kk, pixRGBA);
					if (pixRGBA[3] - fadeAmount * i < 0)
						pixRGBA[3] = 0;
					else
						pixRGBA[3] -= fadeAmount * i;
					raster[i].setPixel(jj, kk, pixRGBA);
				}
			}
			lifeCycle[i] = img[i];
		}
		// With the every-other skip in update, these FRAMES calls shift the trail 25 times before
		// it is first drawn.
		for (int i = 0; i < FRAMES; ++i)
			update();
	}
	
	@Override
	public String toString() {
		return "SmokeGenie at " + xLoc + "," + yLoc;
	}
	
	public void drawCurrentFrame(Graphics2D g2) {
		for (int i = 0; i < FRAMES; ++i)
			g2.drawImage(lifeCycle[i], xFlow[i], yFlow[i], null);
	}

	@Override
	public void update() {
		// only every other call advances the puffs
		if (skipSetup = !skipSetup)
			return;
		for (int i = FRAMES - 1; i > 0; --i) {
			// nextInt needs xWobble to be above 0. With 5 it yields 0 to 4, minus 2, so each step
			// drifts -2 to 2 pixels sideways on top of xThrow, while the default yThrow lifts the
			// puff 2 pixels.
			xFlow[i] = xFlow[i - 1] + xThrow + random.nextInt(xWobble) - xWobble / 2;
			yFlow[i] = yFlow[i - 1] + yThrow;
		}
		xFlow[0] = xLoc;
		yFlow[0] = yLoc;
	}


	
}

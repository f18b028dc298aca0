/*
 * Renders a gel-style hexagonal bead: the same pointy-top hexagon as the flat bead, shaded inward
 * from its edges. It adds an optional centred icon, an oval glow near the bottom built by
 * OvalBandGradient, and a white lift over the top half. Each pixel passes through these layers in
 * a fixed order: base colour, then edge alpha and shadow, icon, glow and top brightening. Later
 * layers therefore act on the result of earlier ones. toString dumps every pixel.
 */
package com.priratix.hexara.glassbead;

import com.priratix.hexara.util.OvalBandGradient;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;

public class HexGel {

	private double cosside;
	private int width;
	private int height;

	private BufferedImage baseImg;

	/**
	 * @return the xMid
	 */
	public int getXMid() {
		// Integer half width; for width 48 this is 24.
		return width/2;
	}

	/**
	 * @return the yMid
	 */
	public int getYMid() {
		return height/2;
	}

	public BufferedImage getBaseImg() {
		return baseImg;
	}

	public HexGel(double sidelength, Color color, GreyscalePngToAlpha gpta) {

		this.cosside = sidelength * Math.cos((Math.PI / 6.0F));

		this.width = (int) Math.round(cosside * 2);
		this.height = (int) Math.round(sidelength * 2);

		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();
		int[] pixel = new int[4];

		ArrayList<Integer> iconVector;
		int iconWidth = 0;
		int iconHeight = 0;
		int iconXStart = 0;
		int iconYStart = 0;

		if (gpta != null) {
			iconVector = gpta.getVector();
			iconWidth = gpta.getWidth();
			iconHeight = gpta.getHeight();
			iconXStart = (this.width - iconWidth) / 2;
			iconYStart = (this.height - iconHeight) / 2;
		} else {
			iconVector = new ArrayList<Integer>();
		}

		double[] xpts = new double[6];
		double[] ypts = new double[6];
		xpts[0] = 0.0F + cosside;
		xpts[1] = xpts[0] + cosside;
		xpts[2] = xpts[1];
		xpts[3] = xpts[0];
		xpts[4] = 0.0F;
		xpts[5] = xpts[4];

		ypts[0] = 0.0F;
		ypts[1] = 0.0F + (sidelength / 2.0F);
		ypts[2] = ypts[1] + sidelength;
		ypts[3] = ypts[0] + (2 * sidelength);
		ypts[4] = ypts[2];
		ypts[5] = ypts[1];
		
		// The glow box is two thirds of the width and one third of the height; for a 48 by 56
		// hexagon it is 32 wide and 18 high.
		int igWidth = this.width - (this.width / 3);
		int igHeight = this.height / 3;
		
		// The result is read below as a row-major array of igWidth by igHeight values that are
		// added to each colour channel.
		int[] innerGlow = OvalBandGradient.get(igWidth, igHeight, igHeight/2, 0.0,
				0,79,0,79);
		
		int igXStart = (this.width-igWidth)/2;
		// Puts the glow box near the bottom, leaving a sixth of the spare height beneath it: 56 -
		// 18 - 38/6 = 32, so the glow covers rows 32 to 49.
		int igYStart = this.height-igHeight - ((this.height-igHeight)/6);

		baseImg = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
		WritableRaster baseRaster = baseImg.getRaster();

		for (int jj = 0; jj < this.height; jj++) {
			for (int ii = 0; ii < this.width; ii++) {

				// base image will be colored gel
				pixel[0] = red;
				pixel[1] = green;
				pixel[2] = blue;

				// location of line segment closest to current point
				double tempDist = 0.0F;
				int ccwLoc = 0;

				// Each half is split into three bands by diagonals, so the vertical sides
				// (segments 4 and 1) are tested too. With side 28 at column 10, rows below 24 use
				// segment 5, rows above 56 - 24 = 32 use segment 3, and rows in between use
				// segment 4.
				if (ii < this.width / 2) {
					if (jj < (sidelength / 2.0F + ii)) {
						// choose segment 5
						tempDist = Line2D.ptLineDist(xpts[5], ypts[5], xpts[0],
								ypts[0], ii, jj);
						ccwLoc = Line2D.relativeCCW(xpts[5], ypts[5], xpts[0],
								ypts[0], ii, jj);
					} else if (jj > (this.height - (sidelength / 2.0F + ii))) {
						// choose segment 3
						tempDist = Line2D.ptLineDist(xpts[3], ypts[3], xpts[4],
								ypts[4], ii, jj);
						ccwLoc = Line2D.relativeCCW(xpts[3], ypts[3], xpts[4],
								ypts[4], ii, jj);
					} else {
						// choose segment 4
						tempDist = Line2D.ptLineDist(xpts[4], ypts[4], xpts[5],
								ypts[5], ii, jj);
						ccwLoc = Line2D.relativeCCW(xpts[4], ypts[4], xpts[5],
								ypts[5], ii, jj);
					}
				} else {
					// Mirror of the left half, using width - ii as the distance from the right
					// side.
					if (jj < ((sidelength / 2.0F) + (this.width - ii))) {
						// choose segment 0
						tempDist = Line2D.ptLineDist(xpts[0], ypts[0], xpts[1],
								ypts[1], ii, jj);
						ccwLoc = Line2D.relativeCCW(xpts[0], ypts[0], xpts[1],
								ypts[1], ii, jj);
					} else if (jj > (this.height - ((sidelength / 2.0F) + (this.width - ii)))) {
						// choose segment 2
						tempDist = Line2D.ptLineDist(xpts[2], ypts[2], xpts[3],
								ypts[3], ii, jj);
						ccwLoc = Line2D.relativeCCW(xpts[2], ypts[2], xpts[3],
								ypts[3], ii, jj);
					} else {
						// choose segment 1
						tempDist = Line2D.ptLineDist(xpts[1], ypts[1], xpts[2],
								ypts[2], ii, jj);
						ccwLoc = Line2D.relativeCCW(xpts[1], ypts[1], xpts[2],
								ypts[2], ii, jj);
					}
				}

				if (tempDist < 1) {

					// outside the edge
					if (ccwLoc == 1) {
						// Same antialiasing ramp as the flat bead; only inside pixels are
						// darkened.
						pixel[3] = (int) Math.round((1.0F - tempDist) * 255 / 2.0F);
					}

					// inside the edge
					else if (ccwLoc == -1) {
						pixel[3] = (int) Math.round(127.0F + (tempDist * 255) / 2.0F);
						// shadow near the line
						if (tempDist < 6.0F) {
							// Inside this branch the distance is already below 1, so this
							// darkening is always between 53 and 64.
							int darkening = (int) Math.round(((6.0F - tempDist) / 6.0F) * 64.0F);
							pixel[0] = Math.max(0, pixel[0] - darkening);
							pixel[1] = Math.max(0, pixel[1] - darkening);
							pixel[2] = Math.max(0, pixel[2] - darkening);
						}
					}
					// on the line
					else {
						// A pixel exactly on the edge gets half alpha and the full 64 of
						// darkening.
						pixel[3] = 127;
						pixel[0] = Math.max(0, pixel[0] - 64);
						pixel[1] = Math.max(0, pixel[1] - 64);
						pixel[2] = Math.max(0, pixel[2] - 64);
					}

				} else {
					// greater than 1 pixel away
					if (ccwLoc == 1)
						pixel[3] = 0;
					else {
						// Any orientation other than 1, including 0 on the line, counts as inside
						// here and is opaque.
						pixel[3] = 255;
						// shadow inside the line
						if (tempDist < 6.0F) {
							// The shadow fades over six pixels: at distance 3 it subtracts
							// round(0.5*64) = 32, and from distance 6 on it subtracts nothing.
							int darkening = (int) Math.round(((6.0F - tempDist) / 6.0F) * 64.0F);
							pixel[0] = Math.max(0, pixel[0] - darkening);
							pixel[1] = Math.max(0, pixel[1] - darkening);
							pixel[2] = Math.max(0, pixel[2] - darkening);
						}
					}
				}

				// overlay the centered icon
				if (ii >= iconXStart && ii < iconXStart + iconWidth && jj >= iconYStart && jj < iconYStart + iconHeight) {
					
					// The icon is applied after the shadow, so it scales colour that may already
					// be darkened.
					int iconIdx = (ii-iconXStart)+(((jj-iconYStart)*iconWidth));

					// dark icon pixel: black
					if (iconVector.get(iconIdx) < 15) {
						pixel[0] = 0;
						pixel[1] = 0;
						pixel[2] = 0;
					}
					// greyscale: scale the color
					else if (iconVector.get(iconIdx) <= 230) {
						pixel[0] = iconVector.get(iconIdx) * pixel[0] / 255;
						pixel[1] = iconVector.get(iconIdx) * pixel[1] / 255;
						pixel[2] = iconVector.get(iconIdx) * pixel[2] / 255;
					}
					// light icon pixel: leave prior value
					
				}
				
				// inner glow
				
				if (ii >= igXStart && ii < igXStart + igWidth && jj >= igYStart && jj < igYStart + igHeight) {
					
					
					// The glow is added with each channel capped at 255, so it can brighten the
					// icon's dark pixels as well.
					int igIdx = (ii-igXStart)+(((jj-igYStart)*igWidth));
					
					pixel[0] = Math.min(255, pixel[0]+innerGlow[igIdx]);
					pixel[1] = Math.min(255, pixel[1]+innerGlow[igIdx]);
					pixel[2] = Math.min(255, pixel[2]+innerGlow[igIdx]);
					
					
				}
				
				// brighten the top half
				if (jj < this.height /2){
					
					// Brightening grows by 4 per row toward the top: with height 56, row 0 adds
					// 112, row 27 adds 4, and rows from 28 down get nothing.
					int whitelight = (this.height /2 - jj)*4;
					pixel[0] = Math.min(255, pixel[0] + whitelight);
					pixel[1] = Math.min(255, pixel[1] + whitelight);
					pixel[2] = Math.min(255, pixel[2] + whitelight);
				}


				// All four pixel entries are reassigned on every pass, so reusing the array
				// carries nothing over.
				baseRaster.setPixel(ii, jj, pixel);

			}

		}

	}

	@Override
	public String toString() {
		String str = new String();
		WritableRaster raster = this.baseImg.getRaster();

		for (int jj = 0; jj < this.height; jj++) {
			for (int ii = 0; ii < this.width; ii++) {

				int[] pixel = new int[4];

				pixel = raster.getPixel(ii, jj, pixel);
				str += "[x,y]:(" + ii + "," + jj +")"
						+ " rgba:" + pixel[0] + "," + pixel[1] + "," + pixel[2]
								+ "," + pixel[3] + "\n";

			}

		}

		return str;

	}

}

/*
 * Renders a flat hexagonal bead of a given side length in one solid colour into an ARGB image,
 * with an optional greyscale icon centred on it. The constructor computes the six vertices of a
 * pointy-top hexagon. For each pixel it then sets the colour, applies the icon, and derives alpha
 * from the distance to a slanted edge chosen by quadrant. toString dumps every pixel's coordinates
 * and RGBA.
 */
package com.priratix.hexara.glassbead;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;

public class HexFlat {

	private double cosside;
	private int width;
	private int height;
	private BufferedImage baseImg;

	public BufferedImage getBaseImg() {
		return baseImg;
	}

	public HexFlat(double sidelength, Color color, GreyscalePngToAlpha gpta) {

		// Half the hexagon's width, side times cos 30°; for side 28 this is about 24.25, giving
		// width round(48.5) = 48 and height 56.
		this.cosside = sidelength * Math.cos((Math.PI / 6.0F));

		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();
		int[] pixel = new int[4];

		this.width = (int) Math.round(cosside * 2);
		this.height = (int) Math.round(sidelength * 2);

		double[] xpts = new double[6];
		double[] ypts = new double[6];
		// Vertices run clockwise on screen from the top point: top, upper right, lower right,
		// bottom, lower left, upper left; segment k joins vertex k to vertex k+1.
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

		ArrayList<Integer> iconVector;
		int iconWidth = 0;
		int iconHeight = 0;
		int iconXStart = 0;
		int iconYStart = 0;

		if (gpta != null) {
			iconVector = gpta.getVector();
			iconWidth = gpta.getWidth();
			iconHeight = gpta.getHeight();
			// Integer centring offset; for a 48-wide hexagon and a 32-wide icon, the icon starts
			// at column 8.
			iconXStart = (this.width - iconWidth) / 2;
			iconYStart = (this.height - iconHeight) / 2;
		} else {
			// Without an icon the icon size stays 0, so the overlay test below never matches and
			// the empty list is never read.
			iconVector = new ArrayList<Integer>();
		}

		baseImg = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
		WritableRaster raster = baseImg.getRaster();

		for (int jj = 0; jj < this.height; jj++) {
			for (int ii = 0; ii < this.width; ii++) {

				pixel[0] = red;
				pixel[1] = green;
				pixel[2] = blue;

				// overlay the centered icon
				if (ii >= iconXStart && ii < iconXStart + iconWidth && jj >= iconYStart && jj < iconYStart + iconHeight) {

					// Row-major index, matching the order in which GreyscalePngToAlpha fills its
					// list.
					int iconIdx = (ii - iconXStart) + (jj - iconYStart) * iconWidth;

					// dark icon pixel: black
					if (iconVector.get(iconIdx) < 15) {
						pixel[0] = 0;
						pixel[1] = 0;
						pixel[2] = 0;
					}
					// greyscale: scale the color
					else if (iconVector.get(iconIdx) <= 230) {
						// Example: icon grey 128 on a red of 191 gives 128*191/255 = 95.
						pixel[0] = iconVector.get(iconIdx) * pixel[0] / 255;
						pixel[1] = iconVector.get(iconIdx) * pixel[1] / 255;
						pixel[2] = iconVector.get(iconIdx) * pixel[2] / 255;
					}
					// light icon pixel: leave prior value

				}

				// location of line segment closest to current point
				double tempDist = 0.0F;
				int ccwLoc = 0;

				// Only the four slanted edges are considered, one per quadrant; ptLineDist
				// measures to the infinite line through the two vertices.
				if (ii < this.width / 2) {
					if (jj < this.height / 2) {
						// choose segment 5
						tempDist = Line2D.ptLineDist(xpts[5], ypts[5], xpts[0], ypts[0], ii, jj);
						ccwLoc = Line2D.relativeCCW(xpts[5], ypts[5], xpts[0], ypts[0], ii, jj);
					} else {
						// choose segment 3
						tempDist = Line2D.ptLineDist(xpts[3], ypts[3], xpts[4], ypts[4], ii, jj);
						ccwLoc = Line2D.relativeCCW(xpts[3], ypts[3], xpts[4], ypts[4], ii, jj);
					}
				} else {
					if (jj < this.height / 2) {
						// choose segment 0
						tempDist = Line2D.ptLineDist(xpts[0], ypts[0], xpts[1], ypts[1], ii, jj);
						ccwLoc = Line2D.relativeCCW(xpts[0], ypts[0], xpts[1], ypts[1], ii, jj);
					} else {
						// choose segment 2
						tempDist = Line2D.ptLineDist(xpts[2], ypts[2], xpts[3], ypts[3], ii, jj);
						ccwLoc = Line2D.relativeCCW(xpts[2], ypts[2], xpts[3], ypts[3], ii, jj);
					}
				}

				// Within one pixel of the edge, alpha ramps around 127: outside at distance 0.4
				// gives round(0.6*127.5) = 77, and inside at 0.4 gives round(127+51) = 178.
				if (tempDist < 1) {

					// outside the edge
					if (ccwLoc == 1) {
						pixel[3] = (int) Math.round((1.0F - tempDist) * 255 / 2.0F);

					}
					// inside the edge
					else if (ccwLoc == -1) {
						pixel[3] = (int) Math.round(127.0F + (tempDist * 255) / 2.0F);
					}
					// on the line
					else
						pixel[3] = 127;

				} else {
					// greater than 1 pixel away
					if (ccwLoc == 1)
						pixel[3] = 0;
					else if (ccwLoc == -1)
						pixel[3] = 255;
					else
						pixel[3] = 127;
				}

				// The pixel array is reused, but every one of its four entries is reassigned on
				// each pass, so nothing carries over between pixels.
				raster.setPixel(ii, jj, pixel);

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
				// One line per pixel; a 48 by 56 image produces 2688 lines.
				str += "[x,y]:(" + ii + "," + jj +")"
						+ " rgba:" + pixel[0] + "," + pixel[1] + "," + pixel[2]
								+ "," + pixel[3] + "\n";

			}

		}

		return str;

	}

}

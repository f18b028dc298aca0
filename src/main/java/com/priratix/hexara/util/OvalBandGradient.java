/*
 * Builds a row-major alpha array for an oval, stretching x by height/width so that distance is
 * measured in vertical-radius units. Pixels get maskE beyond radiusE and maskM inside radiusM,
 * with a linear ramp from alphaM to alphaE between the two radii and a two-pixel-wide blend at
 * each border.
 */
package com.priratix.hexara.util;

import java.awt.geom.Point2D;

public class OvalBandGradient {
	public static int[] get(int width, int height, double radiusE,
			double radiusM, int alphaE, int alphaM, int maskE, int maskM) {

		int[] vector = new int[width * height];
		int iAdd = 0;

		double currentX = 0;
		double currentY = 0;
		double midX = (width - 1) / 2.0;
		double midY = (height - 1) / 2.0;
		double adjustedX = 0;
		double ovalRatio = height / (double) width;
		Point2D midpoint = new Point2D.Double(midX, midY);
		double adjustedDistance = 0;
		double alphaXY = 0;
		double interpolation = 0;

		for (currentY = 0; currentY < height; currentY++) {
			for (currentX = 0; currentX < width; currentX++) {

				adjustedX = midX - ovalRatio * (midX - currentX);
				adjustedDistance = midpoint.distance(adjustedX, currentY);

				// With width 200, height 100 and radiusE 50, the middle row's last pixel maps to
				// adjustedX 149.25 and a distance of about 49.75. The interpolation is then about
				// 0.375, blending 0.375 of maskE with 0.625 of alphaE.
				if (adjustedDistance > radiusE + 1) {
					alphaXY = maskE;
				} else if (adjustedDistance > radiusE - 1) {
					// outer border aliasing
					interpolation = (adjustedDistance - radiusE + 1) / 2.0;
					alphaXY = interpolation * maskE
							+ (1 - interpolation) * alphaE;
				} else if (adjustedDistance > radiusM + 1) {
					alphaXY = alphaM + (alphaE - alphaM)
							* ((adjustedDistance - radiusM) / (radiusE - radiusM));
				} else if (adjustedDistance > radiusM - 1) {
					// inner border aliasing
					interpolation = (adjustedDistance - radiusM + 1) / 2.0;
					alphaXY = interpolation * alphaM + (1 - interpolation)
							* maskM;
				} else if (adjustedDistance <= radiusM - 1) {
					alphaXY = maskM;
				}

				vector[iAdd++] = (int) Math.round(alphaXY);
			}
		}

		return vector;
	}
}

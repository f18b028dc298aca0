/*
 * Builds a row-major alpha array for an oval spanning the image, measuring distance from the
 * center with x stretched by height/width. Alpha ramps linearly from alphaM at the center to
 * alphaE at radius height/2 and stays alphaE beyond it.
 */
package com.priratix.hexara.util;

import java.awt.geom.Point2D;

public class OvalGradient {
	public static int[] get(int width, int height, int alphaE, int alphaM) {
		
		int[] vector = new int[width * height];
		int iAdd = 0;
		
		int currentX = 0;
		int currentY = 0;
		double radius = height / 2.0;
		double midX = (width - 1) / 2.0;
		double midY = (height - 1) / 2.0;
		double adjustedX = 0;
		double ovalRatio = height / (double) width;
		Point2D midpoint = new Point2D.Double(midX, midY);
		double adjustedDistance = 0;
		double alphaXY = 0;
		
		for (currentY = 0; currentY < height; currentY++) {
			for (currentX = 0; currentX < width; currentX++) {
				
				adjustedX = midX - ovalRatio * (midX - currentX);
				adjustedDistance = midpoint.distance(adjustedX, currentY);
	
				if (adjustedDistance < radius) {
					// Halfway to the edge, alphaM 200 and alphaE 0 give 100.
					alphaXY = alphaM - (adjustedDistance / radius) * (alphaM - alphaE);
				} else {
					alphaXY = alphaE;
				}
			
				vector[iAdd++] = (int) Math.round(alphaXY);
			}
		}
    	
		return vector;
	}
}

/*
 * Copies the width-by-height rectangle whose top-left corner is at (left, top) into a new ARGB
 * image, one pixel at a time, with no color conversion.
 */
package com.priratix.hexara.util;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class ImageClipper {

	public BufferedImage clip(BufferedImage img, int left, int top, int width,
			int height) {
		BufferedImage newImage = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		Raster src = img.getRaster();
		WritableRaster dst = newImage.getRaster();
		int[] pixel = new int[4];
		int i, j;
		for (j = 0; j < height; ++j)
			for (i = 0; i < width; ++i) {
				// The rectangle must lie inside the source raster, or getPixel throws.
				pixel = src.getPixel(i + left, j + top, pixel);
				dst.setPixel(i, j, pixel);
			}
		return newImage;
	}

}

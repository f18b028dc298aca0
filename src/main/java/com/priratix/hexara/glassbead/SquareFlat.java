/*
 * Builds an opaque square ARGB image of the given side in one colour, with an optional greyscale
 * icon centred on it. All the work happens in the constructor. getBaseImg returns the image, and
 * toString lists each pixel's coordinates and RGBA values row by row.
 */
package com.priratix.hexara.glassbead;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;

public class SquareFlat
 {
	
	private BufferedImage baseImg;
	
	public BufferedImage getBaseImg() {
		return this.baseImg;
	}
	
	/**
	 * The constructor has no access modifier, so only classes in this package can create it. The
	 * one size argument is used as both width and height.
	 */
	SquareFlat(int width, Color color, GreyscalePngToAlpha gpta) {
		
		height = width;
		this.width = width;
		
		
		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();

		ArrayList<Integer> iconVector;
		int iconWidth = 0;
		int iconHeight = 0;
		int iconXStart = 0;
		int iconYStart = 0;
		
		
		
		if (gpta != null) {
			iconVector = gpta.getVector();
			iconWidth = gpta.getWidth();
			iconHeight = gpta.getHeight();
			iconXStart = (width - iconWidth) / 2;
			iconYStart = (height - iconHeight) / 2;	
			
		} else {
			// An empty list is enough here because iconWidth and iconHeight stay 0, so no pixel
			// falls inside the icon rectangle and the list is never indexed.
			iconVector = new ArrayList<Integer>();
		}
		
		baseImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		
		WritableRaster raster = baseImg.getRaster();
		
		// One array is reused for every pixel. All four slots are rewritten at the start of each
		// pass, so no value carries over from the previous pixel.
		int[] pixel = new int[4];

		for (int jj=0; jj<height; jj++) {	
			for (int ii=0; ii<width; ii++) {
				
				pixel[0] = red; 
				pixel[1] = green;
				pixel[2] = blue;
				pixel[3] = 255;  // alpha is always set to 255
						
				
				if (ii >= iconXStart && ii < iconXStart + iconWidth &&
						jj >= iconYStart && jj < iconYStart + iconHeight) {
					int iconIdx = (ii-iconXStart) + (jj-iconYStart)*iconWidth;
					
					// dark icon pixels go black, mid tones scale the color
					if (iconVector.get(iconIdx) < 15)
							{ pixel[0] = 0; pixel[1] = 0; pixel[2] = 0; }
					else if (iconVector.get(iconIdx) <= 230) {
						pixel[0] = iconVector.get(iconIdx) * pixel[0] / 255;
						pixel[1] = iconVector.get(iconIdx) * pixel[1] / 255;
						pixel[2] = iconVector.get(iconIdx) * pixel[2] / 255;
					}
				}
				
				raster.setPixel(ii, jj, pixel);
						
			}
		}
		
	}
	
	@Override
	public String toString() {
		String str = new String();
		WritableRaster raster = baseImg.getRaster();
		int[] pixel;
		for (int jj=0; jj<height; jj++) {	
			for (int ii=0; ii<width; ii++) {
				pixel = new int[4];
				pixel = raster.getPixel(ii, jj, pixel);
				str += "[x,y]:("+ii+","+jj+") rgba:" +
					pixel[0]+","+pixel[1]+","+pixel[2]+","+pixel[3]+"\n";		
			}
		}
		return str;
		
	}

	private int height, width;

}

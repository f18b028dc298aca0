/*
 * Builds an opaque square ARGB image and shades each pixel in a fixed order: a darkened bevel
 * along the edges, an optional centred greyscale icon, a glow rectangle from OvalBandGradient in
 * the lower part, and finally brightening toward the top. Each step adds to or subtracts from the
 * channels and clamps them to 0 to 255, so later steps act on the results of earlier ones. The
 * constructor does all the work; getBaseImg returns the image and toString lists its pixels.
 */
package com.priratix.hexara.glassbead;

import com.priratix.hexara.util.OvalBandGradient;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;

public class SquareGel
 {
	
	private BufferedImage baseImg;
	
	public BufferedImage getBaseImg() {
		return this.baseImg;
	}
	
	public SquareGel(int width, Color color, GreyscalePngToAlpha gpta) {
		
		height = width;
		this.width = width;
		
		
		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();

		int[] pixel = new int[4];
		
		int iconWidth = 0;
		int iconHeight = 0;
		int iconXStart = 0;
		int iconYStart = 0;
		
		ArrayList<Integer> iconVector;

		if (gpta != null) {
			iconVector = gpta.getVector();
			iconWidth = gpta.getWidth();
			iconHeight = gpta.getHeight();
			iconXStart = (width - iconWidth) / 2;
			iconYStart = (height - iconHeight) / 2;	
			
		} else {
			iconVector = new ArrayList<Integer>();
		}
		
		// small rectangular inner whiteglow
		int igWidth = width - (width / 3);
		int igHeight = height / 3;
		int[] innerGlow = OvalBandGradient.get( igWidth, igHeight, 
				igHeight/2, 0.0, 
				0, 63, 0, 63);
		
		int igXStart = (width - igWidth) / 2;
		// The glow rectangle is lifted off the bottom by a sixth of the leftover height: a width
		// of 60 gives a 40x20 rectangle starting at column 10 and row 60 - 20 - 6 = 34.
		int igYStart = height - igHeight - ((height - igHeight) / 6);

		
		
		baseImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		
		WritableRaster raster = baseImg.getRaster();

		for (int jj=0; jj<height; jj++) {	
			for (int ii=0; ii<width; ii++) {
				int darkening = 0;
				double distance = 0.0;
				
				// darken a bevel along the outer edges
				if (ii < 6 || ii > width - 6 || jj < 6 || jj > height - 6) {
					// Only pixels within 6 of an edge reach this line, so distance is 0 to 5 and
					// darkening runs from 64 down to 11. Column 0 gives 64 and column 3 gives 32,
					// while column width-1 has distance 1 and gives round(53.3) = 53.
					distance = (double)Math.min(Math.min(jj, height - jj), Math.min(ii, width - ii));
					darkening = (int)Math.round(((6.0 - distance)/6.0)*64.0);
				}
				
				pixel[0] = Math.max(0, red - darkening); 
				pixel[1] = Math.max(0, green - darkening);
				pixel[2] = Math.max(0, blue - darkening);
				pixel[3] = 255;  // is always set to 255
						
					
				if (gpta != null && ii >= iconXStart && ii < iconXStart + iconWidth &&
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

				// The glow is applied whether or not an icon is present. It is added after the
				// icon, so it lightens dark icon pixels too.
				if (ii >= igXStart && ii < igXStart + igWidth &&
								jj >= igYStart && jj < igYStart + igHeight) {
					int igIdx = (ii-igXStart) + (jj-igYStart)*igWidth;
									
					pixel[0] = Math.min(255, pixel[0] + innerGlow[igIdx]); 
					pixel[1] = Math.min(255, pixel[1] + innerGlow[igIdx]); 
					pixel[2] = Math.min(255, pixel[2] + innerGlow[igIdx]); 
				}

			
				// top light source
				if (jj < height / 2) {
					// The added light drops by 3 per row toward the middle: for a height of 60,
					// row 0 adds 90, row 29 adds 3, and rows from 30 down add nothing.
					int whitelight = (height / 2 - jj) * 3;
					
					pixel[0] = Math.min(255, pixel[0] + whitelight); 
					pixel[1] = Math.min(255, pixel[1] + whitelight); 
					pixel[2] = Math.min(255, pixel[2] + whitelight); 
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

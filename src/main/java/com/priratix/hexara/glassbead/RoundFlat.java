/*
 * Renders a square ARGB image of side 2*radius in one colour, with an optional greyscale icon
 * centred on it. Each pixel's alpha comes from an OvalBandGradient array. The constructor does all
 * the work, and getBaseImg returns the result.
 */
package com.priratix.hexara.glassbead;

import com.priratix.hexara.util.OvalBandGradient;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;

public class RoundFlat
 {
	
	private BufferedImage baseImg;
	
	public BufferedImage getBaseImg() {
		return this.baseImg;
	}
	
	public RoundFlat(int radius, Color color, GreyscalePngToAlpha gpta) {
		
		height = 2 * radius;
		width = 2 * radius;
		
		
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
			// Integer division puts an odd leftover on the right or bottom: a width of 20 and an
			// icon width of 7 give a start of 6, so the icon covers columns 6 to 12.
			iconXStart = (width - iconWidth) / 2;
			iconYStart = (height - iconHeight) / 2;	
			
		} else {
			// With no icon, the widths stay 0, so the range test below never passes and this empty
			// list is never read.
			iconVector = new ArrayList<Integer>();
		}
		
		// The array is read row-major as ii + jj * width, so it must hold width*height values. The
		// colour's own alpha is not used.
		int[] alphaChannel = OvalBandGradient.get( width, height, height/2, 0.0, 255, 255, 0, 255 );
		
		baseImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		
		WritableRaster raster = baseImg.getRaster();
		
		int[] pixel = new int[4];

		for (int jj=0; jj<height; jj++) {	
			for (int ii=0; ii<width; ii++) {
				int idx = ii + jj * width;
				
				pixel[0] = red; 
				pixel[1] = green;
				pixel[2] = blue;
				pixel[3] = alphaChannel[idx];
						
				if (ii >= iconXStart && ii < iconXStart + iconWidth &&
						jj >= iconYStart && jj < iconYStart + iconHeight) {
					int iconIdx = (ii-iconXStart) + (jj-iconYStart)*iconWidth;
					
					// dark icon pixels go black, mid tones scale the color
					if (iconVector.get(iconIdx) < 15)
							{ pixel[0] = 0; pixel[1] = 0; pixel[2] = 0; }
					else if (iconVector.get(iconIdx) <= 230) {
						// Mid tones scale each channel by value/255 using integer division: a
						// value of 128 with red 200 gives 25600/255 = 100. Values above 230 leave
						// the colour unchanged.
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

	/**
	 * Both are set in the constructor before baseImg is built, and toString reads them again to
	 * walk the raster.
	 */
	private int height, width;

}

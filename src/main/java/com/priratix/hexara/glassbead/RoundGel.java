package com.priratix.hexara.glassbead;

import com.priratix.hexara.util.OvalBandGradient;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;

public class RoundGel
 {
	
	private BufferedImage baseImg;
	
	public BufferedImage getBaseImg() {
		return this.baseImg;
	}
	
	public int getXMid() {
		return this.width/2;
	}
	
	public int getYMid() {
		return this.height/2;
	}

	
	/**
	 * Scratch pixel shared by the constructor loop. Every channel is set again for each pixel.
	 */
	private int[] pixel = new int[4];

		/**
		 * Like the flat version, but it uses the colour's alpha, darkens the rim, adds a lower
		 * inner glow and brightens the top half. The steps run in that order and each
		 * one clamps its result.
		 */
		public RoundGel(int radius, Color color, GreyscalePngToAlpha gpta) {
		
		width = radius * 2;
		height = radius * 2;
		
		
		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();
		int alpha = color.getAlpha();

		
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
			iconVector = new ArrayList<Integer>();
		}
		
		int[] alphaChannel = OvalBandGradient.get( width, height, height/2, 0.0, 
				alpha, alpha, 0, alpha );
		
		// big edge gradient 
		int[] darkenEdge = OvalBandGradient.get( width, height, height/2, height/2 - 6,
				64, 0, 64, 0);
		
		// small rectangular inner whiteglow
		int igWidth = width - (width / 3);
		int igHeight = height / 3;
		int[] innerGlow = OvalBandGradient.get( igWidth, igHeight, 
					igHeight/2, 0.0, 
					0, 79, 0, 79);
		int igXStart = (width - igWidth) / 2;
		// Places the glow low in the bead, e.g. height 60 and glow 20 give 60-20-40/6 = 34.
		int igYStart = height - igHeight - ((height - igHeight) / 6);
	
			
		baseImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		
		WritableRaster baseRaster = baseImg.getRaster();
		
		for (int jj=0; jj<height; jj++) {	
			for (int ii=0; ii<width; ii++) {
				int idx = ii + jj * width;
				
				pixel[0] = Math.max(0, red - darkenEdge[idx]); 
				pixel[1] = Math.max(0, green - darkenEdge[idx]);
				pixel[2] = Math.max(0, blue - darkenEdge[idx]);
				pixel[3] = alphaChannel[idx];
						
			
						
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

				// The glow is applied whether or not an icon is present, after the icon, so it
				// lightens dark icon pixels too.
				if (ii >= igXStart && ii < igXStart + igWidth &&
					jj >= igYStart && jj < igYStart + igHeight) {
					int igIdx = (ii-igXStart) + (jj-igYStart)*igWidth;
					
					pixel[0] = Math.min(255, pixel[0] + innerGlow[igIdx]); 
					pixel[1] = Math.min(255, pixel[1] + innerGlow[igIdx]); 
					pixel[2] = Math.min(255, pixel[2] + innerGlow[igIdx]); 
				}
			
				// top light source
				if (jj < height / 2) {
					// Adds 4 per row above the middle, e.g. height 64 and jj 0 give 128. The sum
					// is capped at 255.
					int whitelight = (height / 2 - jj) * 4;
					
					pixel[0] = Math.min(255, pixel[0] + whitelight); 
					pixel[1] = Math.min(255, pixel[1] + whitelight); 
					pixel[2] = Math.min(255, pixel[2] + whitelight); 
				}
				
				baseRaster.setPixel(ii, jj, pixel);
				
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

/*
 * Loads a greyscale PNG from the iconPNGs folder beside this class and flattens its first channel
 * into a row-major list of ints. The bead builders read this list together with the width and
 * height to lay the icon over a bead. The main method prints the list for one icon.
 */
package com.priratix.hexara.glassbead;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class GreyscalePngToAlpha {

	// reads a greyscale png into a list of its grey values, row by row

	private ArrayList<Integer> vector;
	private BufferedImage myBufImg;
	
	

	public ArrayList<Integer> getVector() {
		return vector;
	}

	public int getWidth() {
		return myBufImg.getWidth();
	}
	
	public int getHeight() {
		return myBufImg.getHeight();
	}


	public GreyscalePngToAlpha(String nmPng) {

		vector = new ArrayList<Integer>();

		// If the resource is missing, url is null and ImageIO.read throws
		// IllegalArgumentException, which this catch does not handle.
		URL url = getClass().getResource("iconPNGs/" + nmPng + ".png");

		try {
			myBufImg = ImageIO.read(url);
		} catch (IOException e) {
			e.printStackTrace();
		}

		WritableRaster baseRaster = myBufImg.getRaster();
		// Sized 4 so getPixel can fill up to four bands; only index 0 is kept, which for a colour
		// image is the red channel.
		int[] pixel = new int[4];

		int imgWidth = myBufImg.getWidth();
		int imgHeight = myBufImg.getHeight();

		// collect the first channel; dark-to-mid greys are flattened to 64
		for (int jj = 0; jj < imgHeight; jj++) {
			for (int ii = 0; ii < imgWidth; ii++) {
				pixel = baseRaster.getPixel(ii, jj, pixel);

				// Example: grey 50 is stored as 64, while 5 and 100 pass through unchanged.
				if (pixel[0] > 5 && pixel[0] < 100){
					pixel[0] = 64;
				}
				vector.add(pixel[0]);

			}
		}
	}

	@Override
	public String toString() {
		return vector.toString();
	}

	public static void main(String[] args) {

		GreyscalePngToAlpha atest = new GreyscalePngToAlpha("icon5");
		System.out.println(atest);

	}

}

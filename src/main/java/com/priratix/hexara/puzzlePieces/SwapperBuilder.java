package com.priratix.hexara.puzzlePieces;

import java.awt.Point;
import java.util.ArrayList;

// TODO: Make multi-board compatible?

public class SwapperBuilder { 

	SwapperBuilder() {	}
	
	public static ArrayList<Swapper> doIt(Hexagon hx[]) {
		
		ArrayList<Swapper> swappers = new ArrayList<Swapper>();
	
		// The last hexagon has no right or lower neighbour, so it never starts a swapper, though
		// it can still be the partner.
		for (int idx = 0; idx < hx.length - 1; idx++) {
			
			// TODO: Precondition:  exclude white plate idxs
			
			if (hx[idx].isVisible() && !hx[idx].isFixed()) {
				
				System.out.println("SwapperBuilder.doIt, idx:" + idx);
			
				// Probes a point one hex width to the right (81 pixels at COSSIDE 27) at mid
				// height, confirming idx + 1 really is the right neighbour and not a row wrap.
				if (hx[idx + 1].contains(new Point(hx[idx].getXLoc() + Hexagon.COSSIDE * 3, hx[idx].getYLoc() + 32))) {
					if (hx[idx + 1].isVisible() && !hx[idx + 1].isFixed()) {
						swappers.add(new Swapper(hx[idx], hx[idx + 1], 0)); // create right swapper
					}
				}
				
				// Guards the idx + 4 and idx + 5 lookups so they stay inside the array.
				if (idx < hx.length - 5) {
					
					// Assumes the next row lies 4 to 5 entries further on; the point probe rejects
					// pairs that are not actually adjacent.
					if (hx[idx + 4].contains(new Point(hx[idx].getXLoc(), hx[idx].getYLoc() + 64))) {
						if (hx[idx + 4].isVisible() && !hx[idx + 4].isFixed()) {
							swappers.add(new Swapper(hx[idx], hx[idx + 4], 1)); // create lower-left swapper
						}
					}
						
					if (hx[idx + 5].contains(new Point(hx[idx].getXLoc() + Hexagon.COSSIDE * 2, hx[idx].getYLoc() + 64))) {
						if (hx[idx + 5].isVisible() && !hx[idx + 5].isFixed()) {
							swappers.add(new Swapper(hx[idx], hx[idx + 5], 2)); // create lower-right swapper
						}
					}	
				}		
			}
		}
		
		return swappers;
	}
}

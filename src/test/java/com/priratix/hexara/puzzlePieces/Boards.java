package com.priratix.hexara.puzzlePieces;

import com.priratix.hexara.glassbead.PlayTile;

/**
 * Hexagon frames laid out as PuzzlePanel lays out its 23 cells, for the rule tests.
 */
public class Boards {

	/**
	 * Takes pairs of cell index and icon value: each named cell is shown, unfixed, holding that
	 * icon (0 leaves it empty); every other cell is hidden.
	 */
	public static Hexagon[] board(int... cellIcons) {
		Hexagon[] hx = new Hexagon[23];
		int idx = 0;
		// Rows alternate 5 and 4 cells, 23 in all. Odd rows shift right by COSSIDE plus 2, and
		// each row lies 52 px below the last.
		for (int jj = 0; jj < 5; jj++)
			for (int ii = 0; ii < 5 - (jj % 2); ii++)
				hx[idx++] = new Hexagon((246 + (2 * (jj % 2))) + ((2 * Hexagon.COSSIDE + 4) * ii)
						+ (Hexagon.COSSIDE * (jj % 2)), 165 + jj * 52);
		for (int i = 0; i < cellIcons.length; i += 2) {
			// Arguments must come in pairs, with cell indices from 0 to 22.
			hx[cellIcons[i]].setVisible(true);
			// Only a positive icon places a tile.
			if (cellIcons[i + 1] > 0)
				hx[cellIcons[i]].setPlayTile(new PlayTile(cellIcons[i + 1]));
		}
		return hx;
	}
}

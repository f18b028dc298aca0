package com.priratix.hexara.solutionTester;

import static com.priratix.hexara.puzzlePieces.Boards.board;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.priratix.hexara.glassbead.PlayTile;
import com.priratix.hexara.puzzlePieces.Hexagon;
import com.priratix.hexara.puzzlePieces.ScrollWord;

import org.junit.jupiter.api.Test;

class ScrollFinderTest {

	static boolean complete(Hexagon[] hx, int... icons) {
		ScrollWord word = new ScrollWord(0, 0);
		for (int i = 0; i < icons.length; i++)
			word.getScrollLetter(i).setPlayTile(new PlayTile(icons[i]));
		// One shared instance, so each call sets its board before doScroll.
		ScrollFinder finder = ScrollFinder.getInstance();
		finder.setHexFrame(hx);
		finder.doScroll(word);
		return word.isInCompletion();
	}

	@Test
	void aWordIsCompleteOnlyAlongAdjacentCellsEachUsedOnce() {
		// cells 0, 4 and 9 sit at the ends of rows 0 and 2: none touches another
		Hexagon[] apart = board(0, 1, 4, 2, 9, 3);
		assertFalse(complete(apart, 1, 2));
		assertFalse(complete(apart, 2, 3));
		// Even a word read backwards needs adjacent cells.
		assertFalse(complete(apart, 3, 1));

		// cells 0 and 1 share row 0, and cell 5 lies below both
		Hexagon[] together = board(0, 1, 1, 2, 5, 3);
		assertTrue(complete(together, 1, 2, 3));
		// Backwards works here: cell 5 touches cell 0.
		assertTrue(complete(together, 3, 1));
		// Spelling 1 again would reuse cell 0.
		assertFalse(complete(together, 1, 2, 1));
		// No cell holds 4.
		assertFalse(complete(together, 1, 4));
	}

	@Test
	void fixedTilesAndBothLowerNeighboursCount() {
		// cell 7 (row 1) touches cells 11 and 12 below it, but not 13
		Hexagon[] hx = board(7, 1, 11, 2, 12, 3, 13, 4);
		hx[12].setFixed(true);
		// The path runs 11, 7, 12, touching both lower neighbours of cell 7, and the fixed 12
		// still counts.
		assertTrue(complete(hx, 2, 1, 3));
		// Cells 7 and 13 do not touch.
		assertFalse(complete(hx, 1, 4));
	}
}

/*
 * Checks how PuzzleData parses its text and that each bundled puzzle text gives a 23-cell board.
 */
package com.priratix.hexara.puzzleIcons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PuzzleDataTest {

	@Test
	void readsDecimalCountsThenThirtyScrollAndTwentyThreeHexValuesInHex() {
		// Thirty scroll values read in hex, where a is 10 and f is 15; in the hex values that
		// follow, 1a is 26 and 1f is 31.
		String scrolls = "a 1 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 f";
		String hexes = " 0 0 0 0 0 0 1a 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1f";
		PuzzleData pz = new PuzzleData("12 345 " + scrolls + hexes);
		assertEquals(12, pz.getSolutions());
		assertEquals(345, pz.getBranches());
		assertEquals(30, pz.getScrollData().length);
		assertEquals(10, pz.getScrollData()[0]);
		assertEquals(15, pz.getScrollData()[29]);
		assertEquals(26, pz.getHexData()[6]);
		assertEquals(31, pz.getHexData()[22]);

		// Without the hex values the parser runs past its tokens, and a doubled space makes an
		// empty token that fails to parse.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> new PuzzleData("12 345 " + scrolls));
		assertThrows(NumberFormatException.class, () -> new PuzzleData("12  345 " + scrolls + hexes));
	}

	@Test
	void everyPuzzleTextHoldsAFullBoard() {
		PuzzleTexts texts = new PuzzleTexts();
		// Puzzles 0 to 20.
		for (int i = 0; i < 21; i++)
			assertEquals(23, texts.getPuzzle(i).getHexData().length);
	}
}

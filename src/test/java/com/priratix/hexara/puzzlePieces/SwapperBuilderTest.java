/*
 * Checks which pairs of cells SwapperBuilder joins with a Swapper, on boards from Boards.board,
 * and that a swapper exchanges the tiles of its two cells.
 */
package com.priratix.hexara.puzzlePieces;

import static com.priratix.hexara.puzzlePieces.Boards.board;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class SwapperBuilderTest {

	@Test
	void theLastPairOfTheLastRowGetsASwapperThatSwapsTheirTiles() {
		// Only cells 21 and 22 are shown, so at most one pair can be joined.
		Hexagon[] hx = board(21, 1, 22, 2);
		ArrayList<Swapper> swappers = SwapperBuilder.doIt(hx);
		assertEquals(1, swappers.size());
		swappers.get(0).doSwap();
		assertEquals(2, hx[21].getIconVal());
		assertEquals(1, hx[22].getIconVal());
	}

	@Test
	void swappersJoinOnlyAdjacentVisibleUnfixedCells() {
		// cell 0 touches cell 5 below it; cells 4 and 5 follow each other but lie on two rows
		assertEquals(1, SwapperBuilder.doIt(board(0, 1, 5, 2)).size());
		assertEquals(0, SwapperBuilder.doIt(board(4, 1, 5, 2)).size());
		// Fixing cell 5 removes the one swapper this pair would otherwise get.
		Hexagon[] fixed = board(0, 1, 5, 2);
		fixed[5].setFixed(true);
		assertEquals(0, SwapperBuilder.doIt(fixed).size());
	}
}

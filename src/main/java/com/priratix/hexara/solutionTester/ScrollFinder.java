/*
 * Checks whether a scroll word's tiles can be traced as a path of adjacent, distinct visible hexes
 * whose icon values follow the letter order, then marks the word and its tiles to match. doScroll
 * builds the icon sequence, doScrollSearch tries each hex as a start, and recurseWordSearch
 * extends the path depth-first, using tag 0 as the visited mark. setHexFrame must run before
 * doScroll, because it supplies both the tree and the frame scanned on failure.
 */
package com.priratix.hexara.solutionTester;

import com.priratix.hexara.puzzlePieces.Hexagon;
import com.priratix.hexara.puzzlePieces.ScrollLetter;
import com.priratix.hexara.puzzlePieces.ScrollWord;

public class ScrollFinder {

	private boolean scrollFound;
	private static ScrollFinder instance;
	private HexTree tree;
	private Hexagon[] hexFrame;

	public void setHexTree(HexTree tree) {
		this.tree = tree;
	}

	public void setHexFrame(Hexagon[] hexFrame) {
		this.hexFrame = hexFrame;
		this.tree = new HexTree(hexFrame);
	}

	private ScrollFinder() {
	}

	public static ScrollFinder getInstance() {
		if (instance == null)
			instance = new ScrollFinder();
		return instance;
	}

	public void doScroll(ScrollWord scrollWord) {
		for (HexBranch branch : tree.getSearchList())
			branch.setTagInUse(false, 0);
		// Holds at most six tile letters plus the -1 end marker; a seventh tile letter would
		// overflow the array.
		int[] iconVals = new int[7];
		int idx = 0;
		for (ScrollLetter letter : scrollWord.getScrollLetters()) {
			if (letter.getPlayTile() != null)
				iconVals[idx++] = letter.getIconVal();
		}
		iconVals[idx] = -1;

		scrollFound = false;
		doScrollSearch(iconVals);
		if (scrollFound) {
			for (ScrollLetter letter : scrollWord.getScrollLetters()) {
				if (letter.getPlayTile() != null)
					letter.getPlayTile().setInCompletion(true);
			}
			scrollWord.setInCompletion(true);
		} else {
			// On failure, each tile stays in play only if its icon occurs somewhere in the frame.
			scrollWord.setInCompletion(false);
			for (ScrollLetter letter : scrollWord.getScrollLetters()) {
				if (letter.getPlayTile() != null) {
					// if letter not anywhere in frame, set to false
					boolean found = false;
					for (Hexagon hexagon : hexFrame)
						if (letter.getIconVal() == hexagon.getIconVal()) {
							found = true;
							letter.getPlayTile().setInPlay(true);
						}
					if (!found)
						letter.getPlayTile().setInPlay(false);
					letter.getPlayTile().setInCompletion(false);
				}
			}
		}

	}

	private void doScrollSearch(int[] iconVals) {
		for (HexBranch branch : tree.getSearchList())
			if (branch.getIVal() == iconVals[0]) {
				branch.setTagInUse(true, 0);
				if (recurseWordSearch(iconVals, 0, branch)) {
					scrollFound = true;
					return;
				}
				branch.setTagInUse(false, 0);
			}
		scrollFound = false;
	}

	/**
	 * ptr is the index of the last matched value, and reaching -1 means the whole sequence
	 * matched. Tags on the found path stay set until the next doScroll clears them.
	 */
	private boolean recurseWordSearch(int[] iconVals, int ptr, HexBranch branch) {
		++ptr;
		if (iconVals[ptr] == -1)
			return true;
		for (HexBranch nbr : branch.getNeighbors())
			if (!nbr.getTagInUse(0) && nbr.getIVal() == iconVals[ptr]) {
				nbr.setTagInUse(true, 0);
				if (recurseWordSearch(iconVals, ptr, nbr))
					return true;
				nbr.setTagInUse(false, 0);
			}
		return false;
	}
}

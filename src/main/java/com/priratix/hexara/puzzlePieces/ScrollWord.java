/*
 * Groups five ScrollLetter slots into a vertical word column that is drawn only while the word is
 * in play, and stores a note value that playGong returns. Callers read and replace slots by index
 * 0 to 4 through the shared internal array.
 */
package com.priratix.hexara.puzzlePieces;

import java.awt.Graphics2D;

// TODO: Clean up program logic
// TODO:  Would changing scroll interface to include word index in
// TODO:  ScrollLetter be beneficial?

public class ScrollWord {

	private int xLoc, yLoc, gongNote;
	private boolean inCompletion, inPlay;
	private ScrollLetter scLetters[];

	public int getxLoc() {
		return xLoc;
	}

	public void setxLoc(int xLoc) {
		this.xLoc = xLoc;
	}

	public int getyLoc() {
		return yLoc;
	}

	public void setyLoc(int yLoc) {
		this.yLoc = yLoc;
	}

	public void setGongNote(int gongNote) {
		this.gongNote = gongNote;		
	}
	
	public boolean isInCompletion() {
		return inCompletion;
	}

	public void setInCompletion(boolean inCompletion) {
		this.inCompletion = inCompletion;
	}

	public boolean isInPlay() {
		return inPlay;
	}

	public void setInPlay(boolean inPlay) {
		this.inPlay = inPlay;
	}

	public ScrollLetter getScrollLetter(int idx) {
		return scLetters[idx];
	}

	public void setScLetter(int idx, ScrollLetter scLetter) {
		this.scLetters[idx] = scLetter;
	}

	public ScrollLetter[] getScrollLetters() {
		return scLetters;
	}

	public ScrollWord(int xLoc, int yLoc) {
		this.xLoc = xLoc;
		this.yLoc = yLoc;
		// Slots are placed 60 pixels apart, starting 4 below the top, at yLoc+4, +64, +124, +184
		// and +244, leaving 8 pixels between the 52-pixel rectangles.
		scLetters = new ScrollLetter[5];
		final int scrolltopSpacer = 4;
		for (int ii = 0; ii < 5; ii++)
			scLetters[ii] = new ScrollLetter(xLoc, ii * 60 + yLoc
					+ scrolltopSpacer);
	}

	public int playGong() {
		return gongNote;
	}

	public void draw(Graphics2D g2) {
		// When not in play nothing is drawn, not even slots that hold tiles.
		if (inPlay) {
			for (ScrollLetter sl : scLetters)
				sl.draw(g2);
		}
	}

}

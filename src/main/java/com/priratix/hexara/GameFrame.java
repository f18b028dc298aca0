/*
 * Window that first shows the title panel and listens to opening-cue notes: a released note starts
 * the pad loop, and an ended note hands this frame to the panel swap.
 */
package com.priratix.hexara;

import com.priratix.hexara.animation.PuzzleAnimator;
import com.priratix.hexara.audio.GameSound;

import events.NoteListener;
import events.PlayableNoteEvent;

import javax.swing.JFrame;

class GameFrame extends JFrame implements NoteListener {
	private static final long serialVersionUID = 1L;

	public static final int DEFAULT_WIDTH = 792;
	public static final int DEFAULT_HEIGHT = 568;

	
	GameFrame() {
	    setTitle("HEXARA");
	    // Each dimension gets extra room over the content size, so the defaults give an 800 by 600
	    // window.
	    setSize(DEFAULT_WIDTH+8, DEFAULT_HEIGHT+32);
	    TitlePanel titlePanel = new TitlePanel(DEFAULT_WIDTH, DEFAULT_HEIGHT, this);
	    this.add(titlePanel);
	    titlePanel.startOpeningSequence();
	}


	@Override
	public void noteStart(PlayableNoteEvent pne) {
	}


	@Override
	public void noteRelease(PlayableNoteEvent pne) {
		System.out.println("GameFrame.noteRelease");
		GameSound.startPadLoop();
	}


	@Override
	public void noteEnd(PlayableNoteEvent pne) {
		System.out.println("GameFrame.noteEnd");
		PuzzleAnimator.startPanelSwap(this);
	}
}

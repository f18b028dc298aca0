/*
 * Shows the silver glow while a note plays, taking its opacity from that note's envelope rather
 * than a private one. noteStart stores the note's releasable and turns the glow on, and draw reads
 * that releasable on every frame.
 */
package com.priratix.hexara.glows;

import events.NoteListener;
import events.PlayableNoteEvent;
import events.Releasable;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;

public class GlowFollower implements NoteListener{
	
	private int xLoc, yLoc, width, height;
	private volatile boolean glowing;
	private Releasable note;
	
	public GlowFollower(int xLoc, int yLoc, int width, int height){
		this.xLoc = xLoc;
		this.yLoc = yLoc;
		this.width = width;
		this.height = height;
	}
	
	public void draw(Graphics2D g2){
		if(glowing){		
			Composite composite = g2.getComposite();
			// Opacity is the inverse of the envelope value, so 0.25 gives alpha 0.75. Since
			// glowing is checked first, note is read only after noteStart has stored it.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f-note.getMainEnvelopeValue()));
		    g2.drawImage(SilverGlow.img, xLoc, yLoc, width, height, null);
		    g2.setComposite(composite);
		}
	}

	@Override
	public void noteStart(PlayableNoteEvent pne) {
		note = pne.releasable;
		glowing = true;
	}

	@Override
	public void noteRelease(PlayableNoteEvent pne) {
	}
	
	@Override
	public void noteEnd(PlayableNoteEvent pne) {
		// Only the end of the note that draw follows switches the glow off.
		if (pne.releasable == note)
			glowing = false;
	}

}

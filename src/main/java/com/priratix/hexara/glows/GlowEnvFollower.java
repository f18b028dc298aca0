/*
 * Fades the silver glow image by an envelope this class owns. noteStart re-initializes the
 * envelope cursor and turns the glow on. Each draw call while glowing advances the envelope one
 * tick and uses the cursor value as the opacity, so the fade speed depends on how often draw is
 * called.
 */
package com.priratix.hexara.glows;

import events.NoteListener;
import events.PlayableNoteEvent;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;

import peldeVel.EnvCursor;
import peldeVel.Envelope;

public class GlowEnvFollower implements NoteListener{
	
	private int xLoc, yLoc, width, height;
	private Envelope envelope;
	private EnvCursor envCursor;
	private volatile boolean glowing;
	
	public GlowEnvFollower(int xLoc, int yLoc, int width, int height){
		this.xLoc = xLoc;
		this.yLoc = yLoc;
		this.width = width;
		this.height = height;
		
		float[] rates = {.08f,.0015f,-.013f};
		float[] levels = {.7f,.74f,0f};
		float[] scaling = {0f,0f,0f};
		envelope = new Envelope(rates, levels, scaling);
		envCursor = new EnvCursor();
		envCursor.value = 0f;
		
		envelope.initializeCursor(envCursor, 1f);
	}
	
	public void draw(Graphics2D g2){
		if(glowing){		
			envelope.tick(envCursor, 1f);
			Composite composite = g2.getComposite();
			// AlphaComposite.getInstance throws for an alpha outside 0 to 1, so the cursor value
			// must stay in that range. The old composite is put back afterwards so later drawing
			// is not faded.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, envCursor.value));
		    g2.drawImage(SilverGlow.img, xLoc, yLoc, width, height, null);
		    g2.setComposite(composite);
		}
	}

	@Override
	public void noteStart(PlayableNoteEvent pne) {
		envelope.initializeCursor(envCursor, 1f);
		glowing = true;
	}

	@Override
	public void noteRelease(PlayableNoteEvent pne) {
	}
	
	@Override
	public void noteEnd(PlayableNoteEvent pne) {
	}

}

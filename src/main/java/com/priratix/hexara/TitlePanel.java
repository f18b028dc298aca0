/*
 * Title screen that draws six letter scrolls spelling HEXARA and, once its first opening-cue note
 * starts, fades a gold glow over them. The constructor lays out the scrolls, builds the glow's
 * alpha envelope and registers the panel with PuzzleAnimator as the one to remove.
 * startOpeningSequence is called next to animate the scrolls and play the cue. Each repaint
 * advances the scroll frame and, once the glow is on, one envelope step.
 */
package com.priratix.hexara;

import com.priratix.hexara.animation.Animator;
import com.priratix.hexara.animation.PuzzleAnimator;
import com.priratix.hexara.audio.GameSound;
import com.priratix.hexara.glows.GoldGlow;
import com.priratix.hexara.scrolls.ScrollAnimator;
import com.priratix.hexara.scrolls.TitleScroll;

import events.NoteListener;
import events.PlayableNoteEvent;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import peldeVel.EnvCursor;
import peldeVel.Envelope;

public class TitlePanel extends JPanel implements NoteListener {
	private static final long serialVersionUID = 1L;
	
	private int width, height;
	private TitleScroll[] titleScrolls;
	private int state;
	private Envelope alphaEnvelope;
	private EnvCursor envCursor;
	private GameFrame parentFrame;
	private int glowSwell = -50;
	
	public TitlePanel(int w, int h, GameFrame frame) {
		super();
		width = w;
		height = h;
		parentFrame = frame;
		this.setPreferredSize(new Dimension(width, height));
		this.setBackground(Color.BLACK);
		// With split at zero the letters sit 110 pixels apart, from x 70 to 620, all at y 145.
		int split = 0;
		titleScrolls = new TitleScroll[6];
		titleScrolls[0] = new TitleScroll(70-split, 145, "H", 0);
		titleScrolls[1] = new TitleScroll(180-split, 145, "E", 1);
		titleScrolls[2] = new TitleScroll(290-split, 145, "X", 2);
		titleScrolls[3] = new TitleScroll(400+split, 145, "A", 3);
		titleScrolls[4] = new TitleScroll(510+split, 145, "R", 4);
		titleScrolls[5] = new TitleScroll(620+split, 145, "A", 5);
		new ScrollAnimator(0.03f, 1f);
		new GoldGlow();
		float[] c1Rates = { 0.025f, 0.015f, -0.004f, -0.006f };
		float[] c1Levels ={ 0.6f, 0.8f, 0.6f, 0.0f };
		float[] c1Scaling = { 0.0f, 0.0f, 0.0f, 0.0f };
		alphaEnvelope = new Envelope(c1Rates, c1Levels, c1Scaling);
		envCursor = new EnvCursor();
		// The cursor value becomes the composite alpha, which must lie between 0 and 1; every
		// level here is in that range.
		envCursor.value = 0.f;
		alphaEnvelope.initializeCursor(envCursor, 1f);
		PuzzleAnimator.holdRemovePanel(this);
	}
	
	public void startOpeningSequence() {

		// The stage is set before the timer starts, since every tick repaints it.
		Animator.setStage(this);
		for (TitleScroll sc : titleScrolls) {
			Animator.addSubscriber(sc);
		}
		Animator.start();
		NoteListener[][] emphasize = new NoteListener[7][];
		for (int i=0; i<6; i++) {
			emphasize[i] = new NoteListener[1];
			emphasize[i][0] = titleScrolls[i];
		}
		// The last group holds all six scrolls, this panel and the frame, so only it can turn on
		// the glow and trigger the pad loop and the panel swap.
		emphasize[6] = new NoteListener[8];
		for (int i=0; i<6; i++) 
			emphasize[6][i] = titleScrolls[i];
		emphasize[6][6] = this;
		emphasize[6][7] = parentFrame;
		GameSound.playOpeningCue(emphasize);
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setBackground(Color.BLACK);
		g2.clearRect(0,0, width, height);
		ScrollAnimator.setupNextFrame();
		for (TitleScroll ts : titleScrolls) {
			ts.draw(g2);
		}
		if (state > 0) {
			// The envelope moves one step per paint, so the fade speed follows the repaint rate.
			alphaEnvelope.tick(envCursor, 1f);
			Composite originalComp = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, envCursor.value));
			// A swell of -50 draws the image 50 pixels past every edge: 892 by 668 at (-50, -50)
			// for the defaults.
			g2.drawImage(GoldGlow.img, glowSwell, glowSwell, (width - (glowSwell*2)), (height - (glowSwell*2)), null);
			g2.setComposite(originalComp);
		}
	}

	@Override
	public void noteStart(PlayableNoteEvent pne) {
		state++;
	}

	@Override
	public void noteRelease(PlayableNoteEvent pne) {
	}

	@Override
	public void noteEnd(PlayableNoteEvent pne) {
	}
    
}

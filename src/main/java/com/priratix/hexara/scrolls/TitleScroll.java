/*
 * Draws a large title letter on a scroll whose look steps forward on each note start. The stages
 * are grey with pale frames, then the lively ScrollAnimator image with yellow frames, then the
 * same image faded by the playing note's envelope, and from stage 3 on the letter alone. noteStart
 * stores the note that update reads, and update reads it only from stage 2 on.
 */
package com.priratix.hexara.scrolls;

import com.priratix.hexara.animation.Animatable;

import events.NoteListener;
import events.PlayableNoteEvent;
import events.Releasable;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class TitleScroll implements NoteListener, Animatable {
	private int xPos;
	private int yPos;
	private final int WIDTH = 96;
	private final int HEIGHT = 288;
	private Rectangle[] rect;
	private String ltr;
	private int position;
	private Font titleFont;
	private Releasable note;
	private float alpha = 1f;
	private Color[] hotFrameColor;
	private Color[] coldFrameColor;

	
	private Color stillScroll = new Color(192, 192, 192);

	private int stage;
	
	public TitleScroll(int xPos, int yPos, String ltr, int position) {
		this.xPos = xPos;
		this.yPos = yPos;
		this.ltr = ltr;
		this.position = position;
		rect = new Rectangle[5];
		hotFrameColor = new Color[5];
		coldFrameColor = new Color[5];
		for (int i = 0; i < 5; i++) {
			// Builds five concentric outlines, each 1 pixel further out on every side. The colours
			// darken by 32 per ring, so the hot frame runs from (212,212,0) to (84,84,0).
			rect[i] = new Rectangle(xPos - i, yPos - i, WIDTH + 2 * i, HEIGHT + 2 * i);
			hotFrameColor[i] = new Color(212 - i * 32, 212 - i * 32, 0);
			coldFrameColor[i] = new Color(224 - i * 32, 224 - i * 32, 224 - i * 32);
		}
		titleFont = new Font("Serif", Font.PLAIN, 96);
	}

	@Override
	public void update() {
		// follow the note's envelope only while it stays close to the current alpha
		if (stage > 1) {
			float envelopeValue = note.getMainEnvelopeValue();
			// A jump of 0.1 or more is ignored: for example, an alpha of 1.0 stays put when the
			// envelope reads 0.85. AlphaComposite rejects values outside 0 to 1.
			if (Math.abs(envelopeValue - alpha) < 0.1f)
				alpha = envelopeValue;
		}
	}

	public void draw(Graphics2D g2) {
		switch (stage) {
		case 0:
			g2.setPaint(stillScroll);
			g2.fill(rect[0]);
			for (int i = 0; i < 5; i++) {
			    g2.setPaint(coldFrameColor[i]);
			    g2.draw(rect[i]);
			}
			break;
		case 1:
			g2.drawImage(ScrollAnimator.getImage(position, true), xPos, yPos, WIDTH, HEIGHT, null);
		    for (int i = 0; i < 5; i++) {
				g2.setPaint(hotFrameColor[i]);
				g2.draw(rect[i]);
		    }
		    break;
		case 2:
			Composite composite = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			g2.drawImage(ScrollAnimator.getImage(position, true), xPos, yPos, WIDTH, HEIGHT, null);
		    for (int i = 0; i < 5; i++) {
				g2.setPaint(hotFrameColor[i]);
				g2.draw(rect[i]);
		    }
		    g2.setComposite(composite);
		    break;
		default:
			break;
		}
		Font font = g2.getFont();
		g2.setFont(titleFont);
		g2.setPaint(Color.BLACK);
		// The letter is drawn at every stage. Its baseline is placed from the scroll's centre (48,
		// 144), shifted 32 pixels left and down, and the previous font is restored afterwards.
		g2.drawString(ltr, xPos + 48 - 32, yPos + 144 + 32);
		g2.setFont(font);

	}

	@Override
	public void noteStart(PlayableNoteEvent pne) {
		stage++;
		note = pne.releasable;
	}

	@Override
	public void noteRelease(PlayableNoteEvent pne) {
	}

	@Override
	public void noteEnd(PlayableNoteEvent pne) {
	}

	
}

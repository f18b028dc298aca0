/*
 * Draws one hanging scroll: a cord from its top corners to a peg 20 pixels above, then either a
 * flat fill in the design room or a shared noise image from ScrollAnimator, then a frame. The
 * parity of position picks the upright or the flipped image, and completion picks the lively image
 * and, after a short delay counted in draws, a yellow frame.
 */
package com.priratix.hexara.scrolls;

import com.priratix.hexara.animation.Animatable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class Scroll implements Animatable {
	public final int xPos;
	public final int yPos;
	public final static int WIDTH = 51;
	public final static int HEIGHT = 310;
	private Rectangle rect;
	
	private boolean inCompletion;
	private boolean inPlay;
	private int latency;
	private int position;
	private boolean inDesignRoom;
	
	private Color susCord = new Color(164, 148, 128);
	private Color inDesignerScroll = new Color(224, 224, 128);

	public boolean isInPlay() {
		return inPlay;
	}

	public void setInPlay(boolean inPlay) {
		this.inPlay = inPlay;
	}

	public void setInDesignRoom(boolean inDesignRoom) {
		this.inDesignRoom = inDesignRoom;
	}



	public int getX() {
		return xPos;
	}
	
	public int getY() {
		return yPos;
	}

	public void setInCompletion(boolean inCompletion) {
		// draw tests latency-- < 0. That test fails while latency is 1 and then 0, so the yellow
		// frame first shows on the third draw after completion starts.
		if (inCompletion)
			latency = 1;
		this.inCompletion = inCompletion;
	}


	public Scroll (int xPos, int yPos, int position) {
		this.xPos = xPos;
		this.yPos = yPos;
		this.position = position;
		rect = new Rectangle(xPos, yPos, WIDTH, HEIGHT);
		inPlay = true;
	}

	@Override
	public void update() {
	}
	
	public void draw(Graphics2D g2) {
		if (inPlay) {
			g2.setPaint(susCord);
			g2.drawLine(xPos, yPos, xPos + 26, yPos - 20);
			g2.drawLine(xPos + WIDTH, yPos, xPos + 26, yPos - 20);
			if (inDesignRoom) {
		        g2.setPaint(inDesignerScroll);
		        g2.fill(rect);
			}
			else {
				g2.drawImage(ScrollAnimator.getImage(position, inCompletion), xPos + 1, yPos + 1, WIDTH, HEIGHT, null);
			}
			// the highlight frame appears only after the latency count runs out
			if (inCompletion && latency-- < 0)
				g2.setPaint(Color.YELLOW);
			else
				g2.setPaint(susCord);
			g2.draw(rect);
		}
	}

}

package com.priratix.hexara.glows;

import java.awt.Graphics2D;

/**
 * Draws the shared gold glow over one hexagon. It has no envelope of its own: the caller sets the
 * alpha composite around draw.
 */
public class HexGlow {

	private int xLoc, yLoc, width, height;

	public HexGlow(int xLoc, int yLoc, int width, int height) {
		this.xLoc = xLoc;
		this.yLoc = yLoc;
		this.width = width;
		this.height = height;
	}

	public void draw(Graphics2D g2) {
		// Stretches the shared image to this hexagon's box, with no image observer.
		g2.drawImage(GoldGlow.img, xLoc, yLoc, width, height, null);
	}
}

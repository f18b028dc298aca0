/*
 * Represents one letter slot on a scroll: a fixed 53 by 52 pixel rectangle used for hit-testing
 * and an optional highlight outline, holding at most one PlayTile drawn inside it. Changing the
 * location later moves neither the rectangle nor a tile already placed.
 */
package com.priratix.hexara.puzzlePieces;

import com.priratix.hexara.glassbead.PlayTile;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

// TODO: Why no SL Word index variable?

public class ScrollLetter {

	private int xLoc, yLoc;	
	private Rectangle2D.Double iRect;
	private PlayTile playTile;
	private boolean drawRect;

	public int getXLoc() {
		return xLoc;
	}

	public void setXLoc(int xLoc) {
		this.xLoc = xLoc;
	}

	public int getYLoc() {
		return yLoc;
	}

	public void setYLoc(int yLoc) {
		this.yLoc = yLoc;
	}

	public PlayTile getPlayTile() {
		return playTile;
	}

	public void setPlayTile(PlayTile pt) {
		this.playTile = pt;
		if (pt != null)
			pt.setLoc(xLoc + 3, yLoc + 4);
	}

	public Rectangle2D.Double getiRect() {
		return iRect;
	}

	public void setiRect(Rectangle2D.Double iRect) {
		this.iRect = iRect;
	}

	public void setDrawRect(boolean drawRect) {
		this.drawRect = drawRect;
	}

	public ScrollLetter(int xLoc, int yLoc) {
		this.xLoc = xLoc;
		this.yLoc = yLoc;
		// The rectangle starts one pixel left of the slot's corner and is built only here.
		iRect = new Rectangle2D.Double(xLoc - 1, yLoc, 53.0, 52.0);
		drawRect = false;
	}

	public boolean contains(Point pt) {
		if (iRect.contains(pt))
			return true;
		return false;
	}

	public void draw(Graphics2D g2) {
		if (playTile != null)
			playTile.draw(g2);
		// The outline is drawn after the tile so it sits on top; the previous stroke is restored,
		// the colour is not.
		if (drawRect) {
			g2.setColor(new Color(0xff, 0xc4, 0x40));
			Stroke stroke = g2.getStroke();
			g2.setStroke(new BasicStroke(3));
			g2.draw(iRect);
			g2.setStroke(stroke);
		}
	}

	public int getIconVal() {
		if (playTile != null)
			return playTile.getIconVal();
		return 0;
	}

	public boolean hasPlayTile() {
		if (playTile != null)
			return true;
		return false;
	}
}

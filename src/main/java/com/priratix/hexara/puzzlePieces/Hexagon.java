/*
 * Models one cell of a pointy-topped hex board: it builds an outer outline for drawing and
 * hit-testing and a one-pixel-smaller inner outline, and it holds at most one PlayTile, which it
 * draws inside the cell when visible. The outlines are computed once from the corner location,
 * which has no setter.
 */
package com.priratix.hexara.puzzlePieces;

import com.priratix.hexara.glassbead.PlayTile;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

public class Hexagon {

	public static final int SIDELENGTH = 32; // pixel length of a hex side
	/**
	 * Half the cell's width: (int)(32 * cos 30°) truncates 27.71 to 27, so a cell is 54 pixels
	 * wide and 64 tall.
	 */
	public static final int COSSIDE = (int) (SIDELENGTH * Math.cos(Math.PI / 6)); 

	private final Color highlightColor = new Color( 191, 191, 000 );
	private final Color correspondColor = new Color( 127, 127, 255 );
	private final Color innerEdgeColor = new Color( 191, 127, 63 );
	private final Color transparentBlue = new Color( 0, 0, 255, 0 );

	private Polygon polygon; // outer hexagon edge and click area
	private Polygon innerEdge; // slightly smaller inner hexagon showing blue
														 // between playTiles
	private int xLoc, yLoc; // pixel location of upper left corner
	private PlayTile pt;
	private boolean visible;
	private boolean fixed;
	private boolean highlighted;
	private boolean corresponded;

	public Polygon getPolygon() {
		return polygon;
	}

	public PlayTile getPlayTile() {
		return pt;
	}

	public int getXLoc() {
		return xLoc;
	}

	public int getYLoc() {
		return yLoc;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setPlayTile(PlayTile pt) {
		// TODO: Set failure logic if cannot change value
		this.pt = pt;
		// The tile is drawn 4 pixels right and 9 down from the cell's corner; null empties the
		// cell.
		if (pt != null)
			pt.setLoc(xLoc + 4, yLoc + 9);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
		if (pt != null)
			pt.setFixed(fixed);
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setCorrosponded(boolean corresponded) {
		this.corresponded = corresponded;
	}

	public Hexagon() {
		calcArrays();
		pt = null;
		corresponded = false;
		highlighted = false;
	}

	public Hexagon(int xLoc, int yLoc) {
		this.xLoc = xLoc;
		this.yLoc = yLoc;
		calcArrays();
		pt = null;
	}

	// consistently creates border points based on xLoc and yLoc
	private void calcArrays() {
		int xpts[] = new int[6];
		int ypts[] = new int[6];

		// Vertices run clockwise from the top point; with corner (0,0) they are (27,0), (54,16),
		// (54,48), (27,64), (0,48), (0,16).
		xpts[0] = xLoc + COSSIDE;
		xpts[1] = xpts[0] + COSSIDE;
		xpts[2] = xpts[1];
		xpts[3] = xpts[0];
		xpts[4] = xLoc;
		xpts[5] = xpts[4];

		ypts[0] = yLoc;
		ypts[1] = yLoc + SIDELENGTH / 2;
		ypts[2] = ypts[1] + SIDELENGTH;
		ypts[3] = ypts[0] + 2 * SIDELENGTH;
		ypts[4] = ypts[2];
		ypts[5] = ypts[1];

		polygon = new Polygon(xpts, ypts, xpts.length);

		// Each vertex moves one pixel toward the centre; the top and bottom points move only
		// vertically.
		xpts[1] -= 1;
		xpts[2] -= 1;
		xpts[4] += 1;
		xpts[5] += 1;
		ypts[0] += 1;
		ypts[1] += 1;
		ypts[2] -= 1;
		ypts[3] -= 1;
		ypts[4] -= 1;
		ypts[5] += 1;

		innerEdge = new Polygon(xpts, ypts, xpts.length);
	}

	public boolean contains(Point point) {
		if (polygon.contains(point))
			return true;
		return false;
	}

	public void fill(Graphics2D g2) {
		g2.setColor(new Color(255, 255, 255));
		g2.fill(innerEdge);
	}

	public void draw(Graphics2D g2) {
		// TODO: Make all draw routines check for visibility?
		if (visible) {
			g2.setColor(Color.BLACK);
			if (highlighted)
				g2.setColor(highlightColor);
			if (corresponded)
				g2.setColor(correspondColor);
			g2.setStroke(new BasicStroke(2));
			g2.draw(polygon);
			g2.setStroke(new BasicStroke(1));
			g2.setColor(innerEdgeColor);
			g2.draw(innerEdge);
			if (pt != null)
				pt.draw(g2);
			else {
				// An empty cell fills its inner area with a fully transparent colour.
				g2.setColor(transparentBlue);
				g2.fill(innerEdge);
			}
		}
	}

	public int getIconVal() {
		if (pt != null)
			return pt.getIconVal();
		return 0;
	}

	public boolean hasPlayTile() {
		if (pt != null)
			return true;
		return false;
	}
}

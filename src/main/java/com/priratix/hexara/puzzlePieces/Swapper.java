/*
 * Links two neighbouring Hexagon cells: a four-point click area joins their facing edges, doSwap
 * exchanges their tiles, and the area is painted while it is marked occupied and a tile is
 * present. The pair must be set before createClickArea runs, and the click area must exist before
 * contains or draw is used; the no-argument constructor sets neither.
 */
package com.priratix.hexara.puzzlePieces;

import com.priratix.hexara.glassbead.PlayTile;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

public class Swapper {

	private Hexagon[] hexes = new Hexagon[2];
	private Polygon clickArea;
	private boolean active;
	private boolean occupied; // controls whether area is drawn

	Swapper() {
	}

	// used by SwapperBuilder.doIt to build Swapper objects
	Swapper(Hexagon aHex, Hexagon bHex, final int orientation) {
		hexes[0] = aHex;
		hexes[1] = bHex;
		createClickArea(orientation);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setOccupied(boolean occupied) {
		this.occupied = occupied;
	}

	public boolean isActive() {
		return active;
	}

	public void setHexes(Hexagon aHex, Hexagon bHex) {
		hexes[0] = aHex;
		hexes[1] = bHex;
	}

	// Graphical positions are controlled by the orientation
	// of the Swapper, which is passed by SwapperBuilder.doIt
	// to the Swapper constructor.
	public void createClickArea(final int orientation) {
		int areaXs[] = new int[4];
		int areaYs[] = new int[4];

		// Each case takes two adjacent vertices of the first hexagon and the two facing vertices
		// of the second, using Hexagon's clockwise numbering from the top point: 0 joins a's right
		// edge to b's left edge, 1 joins a's lower-left edge to b's upper-right edge, and 2 joins
		// a's lower-right edge to b's upper-left edge.
		switch (orientation) {
		case 0: // a12b45
			areaXs[0] = hexes[0].getPolygon().xpoints[1];
			areaXs[1] = hexes[0].getPolygon().xpoints[2];
			areaXs[2] = hexes[1].getPolygon().xpoints[4];
			areaXs[3] = hexes[1].getPolygon().xpoints[5];

			areaYs[0] = hexes[0].getPolygon().ypoints[1];
			areaYs[1] = hexes[0].getPolygon().ypoints[2];
			areaYs[2] = hexes[1].getPolygon().ypoints[4];
			areaYs[3] = hexes[1].getPolygon().ypoints[5];
			break;
		case 1: // a34b01
			areaXs[0] = hexes[0].getPolygon().xpoints[3];
			areaXs[1] = hexes[0].getPolygon().xpoints[4];
			areaXs[2] = hexes[1].getPolygon().xpoints[0];
			areaXs[3] = hexes[1].getPolygon().xpoints[1];

			areaYs[0] = hexes[0].getPolygon().ypoints[3];
			areaYs[1] = hexes[0].getPolygon().ypoints[4];
			areaYs[2] = hexes[1].getPolygon().ypoints[0];
			areaYs[3] = hexes[1].getPolygon().ypoints[1];
			break;
		case 2: // a23b50
			areaXs[0] = hexes[0].getPolygon().xpoints[2];
			areaXs[1] = hexes[0].getPolygon().xpoints[3];
			areaXs[2] = hexes[1].getPolygon().xpoints[5];
			areaXs[3] = hexes[1].getPolygon().xpoints[0];

			areaYs[0] = hexes[0].getPolygon().ypoints[2];
			areaYs[1] = hexes[0].getPolygon().ypoints[3];
			areaYs[2] = hexes[1].getPolygon().ypoints[5];
			areaYs[3] = hexes[1].getPolygon().ypoints[0];
			break;
		// Any other orientation leaves all four points at (0,0).
		default:
			break;
		}

		clickArea = new Polygon(areaXs, areaYs, 4);
	}

	public void doSwap() {
		// Either hexagon may be empty; setPlayTile moves each tile to its new cell's drawing
		// position, and a null tile simply passes across.
		PlayTile pt = hexes[0].getPlayTile();
		hexes[0].setPlayTile(hexes[1].getPlayTile());
		hexes[1].setPlayTile(pt);
	}

	// cursor function to indicate swapper location
	public boolean contains(Point pt) {
		return clickArea.contains(pt);
	}

	public void draw(Graphics2D g2) {
		// Nothing is painted for a pair of empty cells, even when occupied is set.
		if (occupied && (hexes[0].getPlayTile() != null || hexes[1].getPlayTile() != null)) {
			g2.setPaint(new Color(0xff, 0xff, 0x3f));
			g2.fill(clickArea);
			g2.setPaint(new Color(0xbf, 0xbf, 0));
			g2.draw(clickArea);
		}
	}
}

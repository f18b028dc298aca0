/*
 * Holds one game tile's icon number, position and display flags, and draws it by picking one of
 * the eight pre-rendered bead variants from BeadSet. The setters only record flags. draw resolves
 * the flags in a fixed priority, shifts the image per variant, and can print the icon number in
 * hex under a square tile. contains hit-tests against a 52-pixel box around the position.
 */
package com.priratix.hexara.glassbead;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

public class PlayTile {

	/**
	 * Icon numbers start at 1; draw uses iconVal - 1 to reach the icon's block of eight, so only
	 * values 1 to 15 stay within BeadSet's 120 images.
	 */
	private final int iconVal;
	private int xLoc;
	private int yLoc;
	private Rectangle2D.Double iRect;
	private boolean inPlay;
	private boolean inHighlight;
	private boolean inCompletion;
	private boolean inHex;
	private boolean fixed;
	private boolean inRow;
	private boolean showLabel;
	
	
	public int getXLoc() {
		return xLoc;
	}

	public int getYLoc() {
		return yLoc;
	}
	
	public int getIconVal() {
		return iconVal;
	}
	
	public void setInPlay(boolean inPlay){
		this.inPlay = inPlay;
	}
	
	public void setInHighlight(boolean inHighlight) {
		this.inHighlight = inHighlight;
	}

	public void setInCompletion(boolean inCompletion) {
		this.inCompletion = inCompletion;
	}
	
	public void setInHex(boolean inHex){
		this.inHex = inHex;
	}
	public void setFixed(boolean fixed){
		this.fixed = fixed;
	}

	public void setInRow(boolean inRow){
		this.inRow = inRow;
	}
	public void setShowLabel(boolean showLabel){
		this.showLabel = showLabel;
	}
		
	public void setLoc(int xLoc, int yLoc){
		this.xLoc = xLoc;
		this.yLoc = yLoc;
		// Rebuilt on every move so contains stays in step; the box starts 4 pixels above and left
		// of the drawn position and spans 52 pixels each way.
		iRect = new Rectangle2D.Double(xLoc-4, yLoc-4, 52, 52);
	}


	
	public PlayTile(int iconVal, int xLoc, int yLoc) {
		
		setLoc(xLoc, yLoc);
		this.iconVal = iconVal;
	
	}
	public PlayTile(int iconVal) {
		
		this(iconVal, 0, 0);
	
	}

	public Rectangle2D.Double getFramingRect() {
		return iRect;
	}
	
	public boolean contains(Point point){
		if (iRect.contains(point)) return true;
		return false;
	}

	
	public void draw(Graphics2D g2) {
				
		// index into the 8 bead variants per icon (see BeadSet)
		int iconView = 2;
		
		// Later checks override earlier ones: fixed wins over inHex, inHex over inCompletion, and
		// inCompletion over highlight, inPlay and inRow. Example: inRow with inHighlight gives 1,
		// the gel square.
		if (inRow) iconView = 0;
		
		if (inPlay) iconView = 2;
		
		// highlighted: switch to the gel variant
		if (inHighlight && iconView != 3) iconView++;

		if (inCompletion) {
			
			// a completed tile is a hexagon, flat or, highlighted, gel
			if (inHighlight) 
				iconView = 5;
			else 
				iconView = 4;
			
		}
		
		if (inHex){
			iconView = 6;
		}
		
		if (fixed) iconView = 7;
			
		int xAdj = 0;
		int yAdj = 0;

		// Offsets per variant; the gel square and all hexagon variants are drawn 1 pixel left and
		// 5 up.
		switch (iconView) {

		case 0: // flat square
			xAdj = 1;
			yAdj = 1;
			break;
		case 1: // gel square
			xAdj = -1;
			yAdj = -5;
			break;
		case 2: // flat round
			xAdj = 0;
			yAdj = 0;
			break;
		case 3: // gel round
			xAdj = 0;
			yAdj = 0;
			break;
		case 4: // flat hexagon
			xAdj = -1;
			yAdj = -5;
			break;
		case 5: // gel hexagon
			xAdj = -1;
			yAdj = -5;
			break;
		case 6: // gold gel hexagon
			xAdj = -1;
			yAdj = -5;
			break;
		case 7: // purple gel hexagon
			xAdj = -1;
			yAdj = -5;
			break;
		default:
			break;

		}

		// Example: icon 3, highlighted and in play, draws image (3-1)*8 + 3 = 19, the gel round
		// bead.
		g2.drawImage(BeadSet.getGraphic((iconVal - 1) * 8 + iconView), xLoc
				+ xAdj, yLoc + yAdj, null);
		
		if (inRow && showLabel) {
			// Label x is 3 left of the image's horizontal middle, and its baseline sits 12 below
			// the image's bottom edge.
			g2.drawString(Integer.toHexString(iconVal), xLoc + xAdj - 3
					+ BeadSet.getGraphic((iconVal - 1) * 8 + iconView).getWidth() / 2, yLoc + yAdj + 12
					+ BeadSet.getGraphic((iconVal - 1) * 8 + iconView).getHeight());
		}
		

	}
	

}

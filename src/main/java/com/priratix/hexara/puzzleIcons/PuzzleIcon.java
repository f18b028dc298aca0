/*
 * Places one clickable puzzle marker at a fixed screen spot, keeps its visible, solved and
 * highlighted flags, and paints it with a shared image picked by its difficulty and state. Hit
 * tests use a fixed 23-pixel square, whatever size the image is drawn at.
 */
package com.priratix.hexara.puzzleIcons;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class PuzzleIcon {

  private final PuzzleData puzzleData;
  private final int xLoc;
  private final int yLoc;
  /**
   * The hit area is always the full SIDELENGTH square at (xLoc, yLoc), so contains gives the same
   * answer in every state.
   */
  private final Rectangle rect;
  private final int SIDELENGTH = 23;
  
  private boolean visible = true;
  private boolean solved = false;
  private boolean highlighted = false;
  
  /**
   * Used as the first index into the PuzzleIconGraphicsSet table, so it must lie in 0..2.
   */
  private final int difficulty;
  
  
  public int getX() { return xLoc; }
  public void setVisible(boolean visible) { this.visible = visible; }
  public boolean getVisible() { return visible; }
  
  public PuzzleData getPuzzleData() {return puzzleData;}
  public boolean contains(int x, int y) { return rect.contains(new Point(x,y));}
  public boolean contains(Point p) { return rect.contains(p); }
  public void setSolved(boolean solved) { this.solved = solved; }
  public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }
  public boolean isHighlighted() { return highlighted; }
  public PuzzleIcon(PuzzleData puzzleData, int xLoc, int yLoc, int difficulty) {
    
    this.puzzleData = puzzleData;
    this.xLoc = xLoc;
    this.yLoc = yLoc;
    this.difficulty = difficulty;
    rect = new Rectangle(xLoc, yLoc, SIDELENGTH, SIDELENGTH);
  }
  
  
  
  public void draw(Graphics2D g2) {
    
    // Solved wins over highlighted, and the state picks the second image index (2, 1 or 0) and the
    // drawn size. Solved fills 23x23, highlighted is 20x20 from the same corner, and resting is
    // 17x17 moved in 3 pixels. For example, a resting icon at (100, 50) spans x 103..119.
    if (visible) {
      
      if (solved) {  
        
        g2.drawImage(PuzzleIconGraphicsSet.getGraphic(difficulty, 2), xLoc, yLoc,
            SIDELENGTH, SIDELENGTH, null);
        
      } else if (highlighted) {

        g2.drawImage(PuzzleIconGraphicsSet.getGraphic(difficulty, 1), xLoc, yLoc,
            SIDELENGTH - 3, SIDELENGTH - 3, null);

      } else {

        g2.drawImage(PuzzleIconGraphicsSet.getGraphic(difficulty, 0), xLoc + 3, yLoc + 3,
            SIDELENGTH - 6, SIDELENGTH - 6, null);
      }
    }
  }
  
}

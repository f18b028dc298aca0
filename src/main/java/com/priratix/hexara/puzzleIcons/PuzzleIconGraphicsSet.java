/*
 * Builds a shared 3 by 3 table of bead images, with rows by difficulty and columns by icon state,
 * which PuzzleIcon reads through the static getGraphic. The table is static but is filled only in
 * the constructor, so an instance must be created before any icon is drawn, and each new instance
 * replaces the table.
 */
package com.priratix.hexara.puzzleIcons;

import com.priratix.hexara.glassbead.HexGel;
import com.priratix.hexara.glassbead.RoundFlat;
import com.priratix.hexara.glassbead.RoundGel;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class PuzzleIconGraphicsSet {
    
  private final int TUTOR = 0;
  private final int EASY = 1;
  private final int HARD = 2;
  private final int REST = 0;
  private final int HIGHLIGHT = 1;
  private final int SOLVED = 2;
  
  private static BufferedImage[][] images;

  /**
   * There is no range check, so both indices must be 0..2, matching the constant values above.
   */
  public static BufferedImage getGraphic(int diffIdx, int stateIdx) {
    
    return images[diffIdx][stateIdx];
  }
  
  public PuzzleIconGraphicsSet() {
    
    images = new BufferedImage[3][3];
    
    Color colDarkCopper = new Color(167, 127, 63);
    Color colDarkSilver = new Color(191, 191, 159);
    Color colDarkGold = new Color(191, 191, 63);
    Color colCopper = new Color(167, 127, 63);
    Color colSilver = new Color(191, 191, 159);
    Color colGold = new Color(191, 191, 63);
        
    // The resting state uses a flat round bead, highlighted a gel round bead and solved a gel hex
    // bead, each built at size 46 and scaled down when PuzzleIcon draws it.
    images[TUTOR][REST] = new RoundFlat(46, colDarkCopper, null).getBaseImg();
    images[TUTOR][HIGHLIGHT] = new RoundGel(46, colCopper, null).getBaseImg();
    images[TUTOR][SOLVED] = new HexGel(46.0, colCopper, null).getBaseImg();
  
    images[EASY][REST] = new RoundFlat(46, colDarkSilver, null).getBaseImg();
    images[EASY][HIGHLIGHT] = new RoundGel(46, colSilver, null).getBaseImg();
    images[EASY][SOLVED] = new HexGel(46.0, colSilver, null).getBaseImg();
  
    images[HARD][REST] = new RoundFlat(46, colDarkGold, null).getBaseImg();
    images[HARD][HIGHLIGHT] = new RoundGel(46, colGold, null).getBaseImg();
    images[HARD][SOLVED] = new HexGel(46.0, colGold, null).getBaseImg();
  }
}

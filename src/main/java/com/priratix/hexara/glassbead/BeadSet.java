/*
 * Builds one shared table of bead images, eight variants for each of fifteen icons, and serves
 * them by index through a static getter. Constructing a BeadSet fills the static array, so a
 * BeadSet must be created before getGraphic is called, and each construction rebuilds the whole
 * table.
 */
package com.priratix.hexara.glassbead;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class BeadSet {

	public static Color colPewter = new Color(0xbf, 0xbf, 0x7f);
	public static Color colTweener = new Color(0xbf, 0xbf, 0x5f);
	public static Color colGold = new Color(0xbf, 0xbf, 0x3f);
	public static Color colPurple = new Color(0x7f, 0x3f, 0x7f);
	public static Color colCopper = new Color(0xa7, 0x7f, 0x3f);

	private static BufferedImage[] imageArr;

	public static BufferedImage getGraphic(int idx) {
		return imageArr[idx];
	}

	public BeadSet() {

		// 120 slots: 15 icons times 8 variants.
		imageArr = new BufferedImage[3 * 5 * 8];

		for (int ii = 0; ii < 15; ii++) {
			String icStr = "icon" + (ii + 1);
			GreyscalePngToAlpha gpta = new GreyscalePngToAlpha(icStr);

			// Each icon owns a block of eight: 0-1 square flat and gel, 2-3 round, 4-5 hexagon, 6
			// gold gel hexagon, 7 purple gel hexagon; icon 3 fills slots 16 to 23.
			int idx = 8 * ii;
			imageArr[idx] = new SquareFlat(46, colCopper, gpta).getBaseImg();
			imageArr[idx + 1] = new SquareGel(46, colCopper, gpta).getBaseImg();
			imageArr[idx + 2] = new RoundFlat(23, colPewter, gpta).getBaseImg();
			imageArr[idx + 3] = new RoundGel(23, colPewter, gpta).getBaseImg();
			imageArr[idx + 4] = new HexFlat(28, colTweener, gpta).getBaseImg();
			imageArr[idx + 5] = new HexGel(28, colTweener, gpta).getBaseImg();
			imageArr[idx + 6] = new HexGel(28, colGold, gpta).getBaseImg();
			imageArr[idx + 7] = new HexGel(28, colPurple, gpta).getBaseImg();

		}
	}

}

package com.priratix.hexara.glassbead;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class RoundGelTest {

	@Test
	void aBeadWithNoIconStillGetsItsInnerGlow() {
		// radius 23: the glow box starts at (7, 26) and is brightest, +79, at its centre (22, 33)
		int rgb = new RoundGel(23, new Color(100, 100, 100), null).getBaseImg().getRGB(22, 33);
		// Red channel: 100 plus the glow's 79.
		assertEquals(179, (rgb >> 16) & 0xff);
	}
}

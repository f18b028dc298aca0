/*
 * Runs the developer tools' main methods with no arguments and checks what each prints to standard
 * output, which the printed helper captures.
 */
package com.priratix.hexara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.priratix.hexara.glassbead.GreyscalePngToAlpha;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import peldeVel.VolumeMap;
import peldeVel.VolumeMapMaker;
import peldeVel.WaveTableMaker;

class DeveloperToolsTest {

	/**
	 * System.out is swapped for an autoflushing stream over a buffer while the tool runs, and the
	 * finally block puts the real stream back even if the tool throws, so later tests still print
	 * normally.
	 */
	static String printed(Runnable tool) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			tool.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	void greyscalePngToAlphaPrintsTheGreyValuesOfIcon5() {
		// trim drops the trailing line separator so the split yields exactly the listed values.
		String grey = printed(() -> GreyscalePngToAlpha.main(new String[0])).trim();
		// the placeholder art is 16 by 16 and white
		assertEquals(256, grey.split(", ").length);
		// The pattern allows only a bracketed list whose entries are all 255, separated by comma
		// and space.
		assertTrue(grey.matches("\\[255(, 255)*\\]"), grey);
	}

	@Test
	void volumeAndWaveTablesPrintTheirChecks() {
		String curves = printed(() -> VolumeMap.main(new String[0]));
		// The expected text uses \n, so these checks pass only where the tools' printed line
		// separator is \n.
		assertTrue(curves.contains("Value 0.5\nlinear: 0.5\n"), curves);
		assertTrue(curves.contains("Value 1\nlinear: 1.0\n"), curves);
		// VolumeMapMaker must print nothing at all.
		assertEquals("", printed(() -> VolumeMapMaker.main(new String[0])));
		String waves = printed(() -> WaveTableMaker.main(new String[0]));
		assertEquals("0.0\n-2.4492935982947064E-16\n1.0\n1.0\n", waves);
	}
}

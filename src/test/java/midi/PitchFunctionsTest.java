/*
 * Checks MIDI-to-hertz conversion at A440, an octave higher, and one value cut to an int.
 */
package midi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PitchFunctionsTest {

	@Test
	void midiSixtyNineIsA440() {
		assertEquals(440.0, PitchFunctions.getHertzFromMidi(69), 1e-9);
		assertEquals(880.0, PitchFunctions.getHertzFromMidi(81), 1e-9);
		assertEquals(195, (int) PitchFunctions.getHertzFromMidi(55));
	}
}

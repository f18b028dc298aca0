/*
 * Checks that on a one-voice shimmer, the handle of a note that has ended cannot release the
 * voice's next note, while the new note's own handle still reaches its listener.
 */
package com.priratix.hexara.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import events.NoteListener;
import events.PlayableNoteEvent;
import events.Releasable;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class HexaraShimmerTest {

	@Test
	void aNoteKeptPastItsEndCannotReleaseTheNextNoteOnItsVoice() throws Exception {
		// One voice, so the second play must reuse the voice of the first.
		HexaraShimmer shimmer = new HexaraShimmer(1);
		Releasable first = shimmer.play(440f, 0.1f, 0f, new NoteListener[0]);
		// Reads samples until the first note ends by itself.
		while (first.isPlaying())
			shimmer.read();

		List<String> heard = new ArrayList<String>();
		Releasable second = shimmer.play(440f, 0.1f, 0f, new NoteListener[] { new NoteListener() {
			public void noteStart(PlayableNoteEvent note) {
			}

			public void noteRelease(PlayableNoteEvent note) {
				heard.add("release");
			}

			public void noteEnd(PlayableNoteEvent note) {
			}
		} });
		first.release();
		assertEquals(List.of(), heard);
		second.release();
		assertEquals(List.of("release"), heard);
	}
}

/*
 * Runs PFAudioMixer on a Mixer and SourceDataLine built as dynamic proxies and fed two constant
 * tracks, then checks the clipped 16-bit little-endian samples of the first frame and the order of
 * the calls made on the line.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

import org.junit.jupiter.api.Test;

class PFAudioMixerTest {

	/**
	 * A track that always runs and returns the same left and right samples on every read.
	 */
	static PFMixerTrack constant(float left, float right) {
		return new PFMixerTrack() {
			public boolean isRunning() {
				return true;
			}

			public void setRunning(boolean b) {
			}

			public float[] read() {
				return new float[] { left, right };
			}
		};
	}

	@Test
	void sumsTracksIntoClippedSamplesAndClosesTheLineOnStop() throws Exception {
		// an output line that keeps the first frames written and the calls made on it
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		// Every call but write is only recorded; write keeps bytes until at least 8 are held and
		// reports all of them as written.
		SourceDataLine line = (SourceDataLine) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SourceDataLine.class }, (proxy, method, args) -> {
					if (!method.getName().equals("write")) {
						calls.add(method.getName());
						return null;
					}
					if (written.size() < 8)
						written.write((byte[]) args[0], (int) args[1], (int) args[2]);
					return args[2];
				});
		// Each method of the device returns the line, which is how the mixer obtains it.
		Mixer device = (Mixer) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Mixer.class }, (proxy, method, args) -> line);

		PFAudioMixer mixer = new PFAudioMixer(8);
		mixer.addTrack(constant(0.75f, -0.5f));
		mixer.addTrack(constant(0.75f, -0.75f));
		mixer.start(device);
		long end = System.currentTimeMillis() + 5000;
		// Waits for the first frame; the five seconds are shared with the wait for close below.
		while (written.size() < 8 && System.currentTimeMillis() < end)
			Thread.sleep(5);
		mixer.stop();
		while (!calls.contains("close") && System.currentTimeMillis() < end)
			Thread.sleep(5);

		// 1.5 and -1.25 are clipped to full scale, not wrapped round
		ByteBuffer frame = ByteBuffer.wrap(written.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		// Full scale is Short.MAX_VALUE both ways, so the negative clip is -32767, not
		// Short.MIN_VALUE.
		assertEquals(Short.MAX_VALUE, frame.getShort());
		assertEquals(-Short.MAX_VALUE, frame.getShort());
		// write is kept out of the list, so only the lifecycle calls appear, each once and in this
		// order.
		assertEquals(List.of("open", "start", "stop", "close"), calls);
	}
}

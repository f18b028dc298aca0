package effects;

import core.PFMixerTrack;

import java.io.IOException;
import java.util.ArrayList;

import peldeVel.OpN;

public class StereoChorus implements PFMixerTrack {

	private StereoRingBuffer buffer; // 2 channel ring buffer is a bare-bones audio buffer
	private volatile boolean running;
	private final ArrayList<PollableClientSettings> clientIO = new ArrayList<PollableClientSettings>();
	private volatile PollableClientSettings[] clients = new PollableClientSettings[0];
	private OpN opN;
	private int magnitude, delay;
	private float modFactor;
	private float[] audioVals = new float[2];
	
	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void setRunning(boolean running) {
		this.running = running;		
	}

	public StereoChorus() {
		buffer = new StereoRingBuffer();
		running = false;
	}

	/**
	 * Set the buffer size in frames. Invalid sizes are reported and ignored.
	 * @param frames
	 */
	public void setBufferFrameSize(int frames) {
		try {
			buffer.setFrameSize(frames);
		} catch(IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public int getFrameSize() {
		return buffer.getFrameSize();
	}
	
	/**
	 * magnitude no more than delay keeps delay - magnitude non-negative, so the right channel
	 * never reads ahead of the write point. delay + magnitude must stay under the buffer's frame
	 * size, since a full buffer length back wraps onto the newest frame.
	 */
	public void setModulation(int periodInFrames, int magnitude, int delayInFrames) {
		
		if (magnitude > delayInFrames) {
			throw new IllegalArgumentException("magnitude cannot exceed delay");
		}
		if (magnitude + delayInFrames >= buffer.getFrameSize()) {
			throw new IllegalArgumentException("total delay must stay under buffer capacity");
		}
		// Period in frames at 44100 Hz; for example 44100 frames gives a 1 Hz modulator.
		float freq = 44100f/periodInFrames;
		opN = new OpN(freq);
		this.magnitude = magnitude;
		delay = delayInFrames;
	}
	
	/**
	 * Add a source to the chorus input. Takes effect on the next call to start.
	 * 
	 * @param client
	 * @param inputLevel
	 */
	public void patchIn(PFPeekable client, float inputLevel) {
		clientIO.add(new PollableClientSettings(client, inputLevel));
	}
	
	/**
	 * Remove a source from the chorus input. Takes effect on the next call to start.
	 */
	public void patchOut(PFPeekable client) {
		clientIO.removeIf(settings -> settings.track == client);
	}
	
	public void start() {

		int clientSize = clientIO.size();
		// Copied to an array so read walks a fixed snapshot; sources patched in later are ignored
		// until start runs again. The array is filled before it is published, so a read running
		// meanwhile walks either the old snapshot or the whole new one.
		PollableClientSettings[] snapshot = new PollableClientSettings[clientSize];

		for (int i = 0; i < clientSize; i++) {
			snapshot[i] = clientIO.get(i);
		}
		clients = snapshot;
		
		System.out.println("StereoChorus.start, clients[] count = " + clients.length);
		running = true;
	}

	public void stop() {
		running = false;
	}

	@Override
	public float[] read() throws IOException {
		
		modFactor = opN.get();
		// Left and right move in opposite directions for a stereo spread.
		audioVals[0] = buffer.getLeft(delay + modFactor*magnitude );
		audioVals[1] = buffer.getRight(delay - modFactor*magnitude );
	
		// advance reference frame and clear it before adding new input
		buffer.advance();
		// The new slot holds data from one buffer length ago, so it must be zeroed before inputs
		// are summed into it.
		buffer.clearAddPtr();
		
		// iterate over the client array cached at start
		PollableClientSettings[] clients = this.clients;
		for(int i = 0; i < clients.length; i++) {
			buffer.addInto(clients[i].peek(), clients[i].inputLevel);
		}
		
		return audioVals;
	}
}

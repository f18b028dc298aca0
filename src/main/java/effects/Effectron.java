package effects;

import core.PFMixerTrack;

import java.io.IOException;

import peldeVel.OpN;

/**
 * Reads a single audio source (something that implements {@link PFPeekable}) into
 * the buffer of the effect at each audio sampling interval.  The audio is read back
 * from a modulated delay location, with feedback.
 */
public class Effectron implements PFMixerTrack {

	private volatile boolean running;
	private PollableClientSettings clientSettings;
	private float[] audioVals = new float[2];
	private final StereoRingBuffer buffer;
	private float feedback;
	private OpN opN;
	private volatile float magnitude;
	private volatile int delay;
	
	
	public Effectron() {
		buffer = new StereoRingBuffer();
		running = false;
	}

	/**
	 * Initialize modulation with a starting phase of 0.25.
	 * @param period
	 * @param magnitude
	 * @param delay
	 */
	public void initVariableModulator(float period, float magnitude, int delay) {
		initVariableModulator(period, magnitude, delay, 1f/4);
	}
	
	/**
	 * magnitude + delay must fit within the buffer so the modulated read stays inside stored
	 * history.
	 */
	public void initVariableModulator(float period, float magnitude, int delay, float startingPhase) {
		
		// Fails if buffer size was never set, since frameSize is then 0.
		if (magnitude + delay > buffer.getFrameSize()) {
			throw new IllegalArgumentException("modulation amount exceeds buffer size");
		}
		
		opN = new OpN(1f / period, startingPhase);
		this.magnitude = magnitude;
		this.delay = delay;
	}

	/**
	 * Set the modulation period; the modulator frequency is its inverse.
	 * @param period
	 */
	public void setModPeriod(float period) {
		// Requires initVariableModulator to have run first.
		opN.setFrequency(1f / period);
	}
	
	public void setBufferSize(int frames) {
		buffer.setBufferSize(frames);
	}

	/**
	 * Between 0 and 1.0 inclusive.
	 * @param feedback
	 */
	public void setFeedback(float feedback) {
		if (feedback > 1 || feedback < 0) {
			throw new IllegalArgumentException("feedback of " + feedback 
					+ " is outside legal range 0 <= f <= 1");
		}
		this.feedback = feedback;
	}
	
	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void setRunning(boolean running) {
		this.running = running;		
	}

	@Override 
	public float[] read() throws IOException {

		// Read happens before this frame's input is written, so a delay of 0 returns the oldest
		// frame rather than the current input.
		audioVals = buffer.get(opN.get()*magnitude + delay );

		// add input to ring buffer
		buffer.add(clientSettings.track.peek(), clientSettings.inputLevel);

		// mix the delayed output back in as feedback
		buffer.addInto(audioVals, feedback);
		
		// advance to next output location
		buffer.advance();
		
		// The returned array is the ring buffer's shared array and changes on its next get.
		return audioVals;
	}

	/**
	 * Unlike a stereo chorus, where multiple audio tracks can be patched in at once, allow
	 * only one here.  Patching in again replaces the previous source.
	 * 
	 * @param client
	 * @param inputLevel
	 */
	public void patchIn(PFPeekable client, float inputLevel) {
		// A new immutable settings object is swapped in whole, so the audio thread never sees a
		// source paired with the wrong level.
		clientSettings = new PollableClientSettings(client, inputLevel);
	}
}

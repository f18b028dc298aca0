package effects;

/**
 * Immutable pairing of a patched-in track and its input level, so the settings
 * are safely published to the audio thread.
 */
public class PollableClientSettings {
	/**
	 * Final fields give safe publication to the audio thread once the reference is visible.
	 */
	public final PFPeekable track;
	public final float inputLevel;
	
	public PollableClientSettings(PFPeekable synth, float inputLevel) {
		this.track = synth;
		this.inputLevel = inputLevel;
	}
	
	/**
	 * Peek the patched-in track. inputLevel is not applied here.
	 */
	public float[] peek() {
		return track.peek();
	}
}

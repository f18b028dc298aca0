package effects;

/**
 * This interface provides a {@link StereoChorus} (or curious developer) with 
 * progressive pieces of the track output when they're needed.
 * 
 */
public interface PFPeekable {
	/**
	 * Returns the track's current stereo frame, left then right.
	 */
	public float[] peek();
}

package effects;

/** 
 * Interleaved two channel ring buffer. Sizes must be powers of 2.
 */
public class StereoRingBuffer {
	
	public float[] getBuffer() {
		return buffer;
	}

	public int getFrameSize() {
		return frameSize;
	}

	public int getAddPtr() {
		return addPtr;
	}

	private float[] buffer;
	private int mask;
	private int frameSize;
	private int addPtr;
	private float[] audioVals = new float[2];
	private int idx;
	private int framePtr;

	/**
	 * Unlike setFrameSize, the argument is the float count, two per frame; for example 8 gives 4
	 * frames.
	 */
	public boolean setBufferSize(int bufferSize) throws IllegalArgumentException {
		
		if (bufferSize < 4) {
			throw new IllegalArgumentException("size of at least 4 frames required");
		}
		
		// check bufferSize is power of 2
		int n = bufferSize;
		// Halves until odd; only a power of 2 reduces to 1. A zero never gets here since sizes
		// below 4 are refused first.
		while (n % 2 == 0) {
			n = n >> 1;
		}

		if (n == 1) {
			this.frameSize = bufferSize >> 1;
			this.mask = bufferSize - 1;
			buffer = new float[bufferSize];
			return true;
		} else {
			throw new IllegalArgumentException("frame size must be a power of 2");
		}
	}

	
	/**
	 * When set, allocates new buffer of new size.
	 * 
	 * @param frameSize
	 * @return
	 * @throws IllegalArgumentException
	 */
	public boolean setFrameSize(int frameSize) throws IllegalArgumentException {
		
		if (frameSize < 4) {
			throw new IllegalArgumentException("size of at least 4 frames required");
		}
		
		// check frameSize is power of 2
		int n = frameSize;
		while (n % 2 == 0) {
			n = n >> 1;
		}

		if (n == 1) {
			this.frameSize = frameSize;
			// Two floats per frame, interleaved left then right.
			int bufferSize = frameSize << 1; //frameSize * 2
			// Masking works only because bufferSize is a power of 2; for example 16 floats gives
			// mask 15.
			this.mask = bufferSize - 1;
			buffer = new float[bufferSize];
			return true;
		} else {
			throw new IllegalArgumentException("frame size must be a power of 2");
		}		
	}
	
	/**
	 * Write a frame at the add pointer.
	 * @param audioVals
	 */
	public void add(float[] audioVals) {
		this.buffer[addPtr] = audioVals[0];
		this.buffer[addPtr + 1] = audioVals[1];
		
		addPtr &= mask;
	}
	
	/**
	 * Write a frame at the add pointer, scaled by factor.
	 * @param audioVals
	 * @param factor
	 */
	public void add(float[] audioVals, float factor) {
		// Overwrites the slot instead of adding into it.
		buffer[addPtr] = audioVals[0] * factor;
		buffer[addPtr + 1] = audioVals[1] * factor;
	}

	/**
	 * Add a frame into the frame at the add pointer.
	 * @param audioVals
	 */
	public void addInto(float[] audioVals) {
		buffer[addPtr] +=  audioVals[0];
		buffer[addPtr + 1] +=  audioVals[1];
	}
	
	/**
	 * Add a frame, scaled by factor, into the frame at the add pointer.
	 * @param audioVals
	 * @param factor
	 */
	public void addInto(float[] audioVals, float factor) {
		buffer[addPtr] += audioVals[0] * factor;
		buffer[addPtr + 1] += audioVals[1] * factor;
	}

	/**
	 * Add a frame, scaled by factor and per-channel pan, into the frame
	 * at the add pointer.
	 * @param audioVals
	 */
	public void addInto(float[] audioVals, float factor, float[] pan) {
			buffer[addPtr] += audioVals[0] * factor * pan[0];
			buffer[addPtr + 1] += audioVals[1] * factor * pan[1];
	}
	
	public void addIntoChannel(int channel, float audioVal) {
		buffer[addPtr + channel] += audioVal;
	}
	
	public float[] get(int frameLoc) {

		// Two floats per frame, and the mask wraps negative results; for example addPtr 2,
		// frameLoc 3, mask 15 gives -4 & 15 = 12.
		frameLoc = addPtr - frameLoc*2;
		frameLoc &= mask;   

		audioVals[0] = buffer[frameLoc];
		audioVals[1] = buffer[frameLoc + 1];
		
		return audioVals;
	}
	
	// linear interpolation between the two frames around frameLoc frames back
	public float[] get(float frameLoc) {

		// Works in frame units; the floor and mask handle negative positions that wrap to the end
		// of the buffer.
		frameLoc = (addPtr >> 1) - frameLoc;
		idx = (int) Math.floor(frameLoc);
		framePtr = idx << 1;
		
		// Weights (frameLoc - idx) for the later frame and (idx + 1 - frameLoc) for the earlier;
		// for example frameLoc 5.25 mixes 0.75 of frame 5 with 0.25 of frame 6.
		audioVals[0] = buffer[(framePtr + 2) & mask] * (frameLoc - idx) + buffer[framePtr & mask] * (idx + 1 - frameLoc);
		audioVals[1] = buffer[(framePtr + 3) & mask] * (frameLoc - idx) + buffer[(framePtr + 1) & mask] * (idx + 1 - frameLoc);
		
		return audioVals;
	}
	
	public float getLeft(float frameLoc) {
		
		frameLoc = (addPtr >> 1) - frameLoc;
		idx = (int) Math.floor(frameLoc);
		framePtr = idx << 1;
		
		return buffer[(framePtr + 2) & mask] * (frameLoc - idx) + buffer[framePtr & mask] * (idx + 1 - frameLoc);
		
	}
	
	public float getRight(float frameLoc) {
		
		frameLoc = (addPtr >> 1) - frameLoc;
		idx = (int) Math.floor(frameLoc);
		framePtr = idx << 1;
		
		return buffer[(framePtr + 3) & mask] * (frameLoc - idx) + buffer[(framePtr + 1) & mask] * (idx + 1 - frameLoc);
		
	}
	
	/**
	 * Move the add pointer to the next frame, wrapping around.
	 */
	public void advance() {
		addPtr += 2;
		// Wraps to 0 at the end; requires a power-of-2 buffer size.
		addPtr &= mask;
	}
	
	public void clearAddPtr() {
		buffer[addPtr] = 0;
		buffer[addPtr + 1] = 0;
	}
}

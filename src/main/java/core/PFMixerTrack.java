/*
 * Track contract: the mixer calls read for one left-right frame only while isRunning is true.
 */
package core;

import java.io.IOException;

public interface PFMixerTrack {
	
	boolean isRunning();
	void setRunning(boolean b);
	float[] read() throws IOException;
	
}

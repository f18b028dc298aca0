/*
 * Builds single-cycle oscillator lookup tables. Each static method fills and returns a new array,
 * and no state is shared between calls. The float tables hold 1025 samples, so one cycle spans
 * indices 0 to 1024 and the last sample matches the first. The double sine and cosine tables span
 * 8193 samples in the same way.
 */
package peldeVel;

public class WaveTableMaker {

	private static final int WAVE_TABLE_SIZE = 1025;

	public static float[] makeSineWaveTable() {
		float[] audioData = new float[WAVE_TABLE_SIZE];
		for (int i = 0; i < WAVE_TABLE_SIZE; i ++) {
			// The angle is 2πi/1024, so index 256 gives sin(π/2) = 1 and index 1024 returns near
			// 0.
			audioData[i] = (float) Math.sin(2 * i * (2 * Math.PI / 2048));
		}
		return audioData;
	}

	public static double[] makeLargeSineWT() {
		double[] audioData = new double[8193];
		for (int i = 0; i < 8193; i++) {
			audioData[i] = Math.sin(2.0 * i * (2 * Math.PI / 16384));
		}
		return audioData;
	}

	public static double[] makeLargeCosWT() {
		double[] audioData = new double[8193];
		for (int i = 0; i < 8193; i++) {
			audioData[i] = Math.cos(2.0 * i * (2 * Math.PI / 16384));
		}
		return audioData;
		
	}

	public static float[] makeSawtoothWaveTable() {
		float[] audioData = new float[WAVE_TABLE_SIZE];
		float   n = WAVE_TABLE_SIZE - 1;
		for (int i = 0; i < WAVE_TABLE_SIZE; i++) {
			//y = (N - x * 2) / N
			audioData[i] = (n - i * 2 ) / n;
		}
		// Without this the last sample would be (1024 - 2048) / 1024 = -1 instead of matching the
		// first sample, 1.
		audioData[audioData.length - 1] = audioData[0];
		return audioData;
	}
	
	public static float[] makeSquareWaveTable() {
		float[] audioData = new float[WAVE_TABLE_SIZE];
		// Integer division gives 512, so indices 0 to 511 are high and 512 to 1023 are low.
		int halfway = WAVE_TABLE_SIZE / 2;
		for (int i = 0; i < halfway; i ++) {
			audioData[i] = 1;
		}
		for (int i = halfway; i < WAVE_TABLE_SIZE; i++) {
			audioData[i] = -1;
		}
		audioData[audioData.length - 1] = audioData[0];
		return audioData;
	} 
	
	public static float[] makePulseWaveTable() {
		float[] audioData = new float[WAVE_TABLE_SIZE];
		// pulse width in samples
		int pw = 64;
		// Only 64 of the 1024 cycle samples are high, a duty cycle of about 6%.
		for (int i = 0; i < pw; i++) {
			audioData[i] = 1;
		}
		for (int i = pw; i < WAVE_TABLE_SIZE; i++) {
			audioData[i] = -1;
		}
		audioData[audioData.length - 1] = audioData[0];
		return audioData;
	}
	
	public static float[] makeStaticWaveTable() {
		float[] audioData = new float[WAVE_TABLE_SIZE];
		for (int i = 0; i < WAVE_TABLE_SIZE; i++) {
			audioData[i] = (float) (Math.random() * 2 - 1);
		}
		audioData[audioData.length - 1] = audioData[0];
		return audioData;
	}
	

	
	public static void main(String[] args) {
		makeSineWaveTable();
		System.out.println(Math.sin(0));
		System.out.println(Math.sin(2 * Math.PI));
		System.out.println(Math.cos(0));
		System.out.println(Math.cos(2 * Math.PI));
	}

}

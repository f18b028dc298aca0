package midi;

public class PitchFunctions {

   /**
    * Note 69 (A4) is taken as 440 Hz, so getHertzFromMidi(81) returns 880 and getHertzFromMidi(57)
    * returns 220.
    */
   public static final int A_MIDI = 69;

   /** 
    * calculate the pitch of a midi note (0.0 and up).
    */
   public static double getHertzFromMidi(int midiVal) {
      return 440.0 * Math.pow(2.0, (midiVal - A_MIDI) / 12.0);
   }

   /** 
    * calculate the ratio compared with the current pitch that would result
    * from the requested number of cents
    */
   public static double getCentsFactor(int cents) {
      // Each 1200 cents doubles the frequency. For example, 100 cents gives about 1.0595.
      return Math.pow(2.0, cents / 1200.0);
   }

   /** calculate the difference in cents between two frequencies */
   public static double getCentsDifference(double freqA, double freqB) {
      // Positive when freqB is above freqA. For example, 440 to 880 gives 1200.
      return 1200.0 * Math.log(freqB / freqA) / Math.log(2.0);
   }

   /** 
    * return the difference in cents spanned by a midi interval
    */
   public static double getCentsFromMidiInterval(int midiInterval) {
      // Any base note gives the same result, since only the ratio counts. An interval of 12 gives
      // 1200 cents.
      double freqA = getHertzFromMidi(30);
      double freqB = getHertzFromMidi(30 + midiInterval);
      return getCentsDifference(freqA, freqB);
   }
}

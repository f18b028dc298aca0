package peldeVel;

/**
 * EnvelopeRatesMaker is a set of convenience methods to produce float arrays
 * of envelope rates which set up the main Envelope class.
 * Envelope rates are simply floating point values used to increment (or reduce)
 * each value of the envelope by, at each buffer sample stage. This class can
 * be used to work backwards from timings to rates.
 */
public class EnvelopeRatesMaker {

   /** 
    * make an array of rates to pass to the envelope constructor
    * @param fps frames per second
    */
   public static float[] makeDeltasArray(float startLevel, float[] levels, int fps, float[] timings) {

      int n = timings.length;
      float[] rates = new float[n];

      float previousLevel = startLevel;
      for (int i = 0; i < n; i++) {
         // Delta is the level change divided by the stage length in frames. For example, going
         // from 0 to 1 over 0.5 seconds at 44100 fps gives about 0.0000454 per frame. A zero
         // timing divides by zero.
         rates[i] = (levels[i] - previousLevel) / (timings[i] * fps);
         previousLevel = levels[i];
      }
      return rates;
   }

   /** a test method to reveal the timings set  */
   public static float[] inverse(float startLevel, float[] levels, int fps, float[] rates) {

      int n = rates.length;
      float[] timings = new float[n];

      float previousLevel = startLevel;
      for (int i = 0; i < n; i++) {
         // Each stage's duration is recovered from its own rate, as makeDeltasArray made it.
         timings[i] = (levels[i] - previousLevel) / (rates[i] * fps);
         previousLevel = levels[i];
      }
      return timings;
   }
}

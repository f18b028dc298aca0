package peldeVel;

/** OpN is an FMOp */
public class OpN implements FMOp {

   float cursor;
   /**
    * Declared volatile so a frequency set on another thread is seen by the audio thread.
    */
   volatile float pitchIncr;
   final int tblSize = SineTable.getOperationalSize();   // we subtract one so that adding 0.99 to the max index suffices for two-sample interpolation

   public OpN() {
   }

   public OpN(float freq) {
      this();
      setFrequency(freq);
   }

   /** 
    * The startingPhase argument sets the starting location within the sinewave
    * table. It is expressed in the range 0 - 1.0
    */
   public OpN(float freq, float startingPhase) {
      this();
      setFrequency(freq);
      // For example, a starting phase of 0.25 begins a quarter of the way through the cycle. The
      // phase must be below 1.0, or the first get could index past the table.
      cursor = startingPhase * tblSize;
   }

   @Override
   public void setFrequency(float freq) {
      // Same scaling as OpFB, and it also assumes 44100 Hz.
      pitchIncr = freq * tblSize / 44100f;
   }

   @Override
   public float get() {
      cursor += pitchIncr;
      if (cursor >= tblSize) {
         cursor -= tblSize;
      }
      return SineTable.get(cursor);
   }

   @Override
   public float get(float modulationAmt) {
      return 0f;
   }
}

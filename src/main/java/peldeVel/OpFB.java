package peldeVel;

public class OpFB implements FMOp {

   float cursor;
   float pitchIncr;
   /**
    * The operational size is one less than the table length, so interpolation at the last index
    * can still read index plus one.
    */
   final int tblSize = SineTable.getOperationalSize();   // we subtract one so that adding 0.99 to the max index suffices for two-sample interpolation
   private final float feedbackAmplitude;

   public OpFB(float feedbackAmplitude) {
      this.feedbackAmplitude = feedbackAmplitude;
   }

   @Override
   public void setFrequency(float freq) {
      // The step assumes a 44100 Hz sample rate. For example, 441 Hz with a 1024-entry table
      // advances 10.24 indices per sample.
      pitchIncr = freq * tblSize / 44100f;
   }

   @Override
   public float get() {

      cursor += pitchIncr;
      // A single subtraction wraps correctly only while the step stays below tblSize, which means
      // frequencies under 44100 Hz.
      if (cursor >= tblSize) {
         cursor -= tblSize;
      }
      float feedback = SineTable.get(cursor);
      // offset the cursor by its own output and wrap back into the table
      for (feedback = cursor + (feedback * feedbackAmplitude); feedback >= tblSize; feedback -= tblSize) {
      }
      return SineTable.get(feedback);
   }

   @Override
   public float get(float modulationAmt) {
      return 0f;
   }
}

/*
 * A phase-modulated sine oscillator. Each call advances the phase by a step derived from the
 * frequency, adds the modulation offset, and reads the sine table there. get() is the case with no
 * modulation.
 */
package peldeVel;

/** OpPML is an FMOp */
public class OpPML implements FMOp {

   float index;
   float pitchIncr;
   final int tblSize = SineTable.getOperationalSize();

   @Override
   public void setFrequency(float freq) {
      pitchIncr = freq * tblSize / 44100f;
   }

   @Override
   public float get() {
      return get(0f);
   }

   @Override
   public float get(float modulationAmt) {
      // The phase stays in [0, tblSize) between calls, and the modulation never alters it.
      index += pitchIncr;
      if (index >= tblSize) {
         index -= tblSize;
      }
      // wrap the modulated position back into the table
      float temp = index + modulationAmt;
      for (; temp < 0f; temp += tblSize);
      for (; temp >= tblSize; temp -= tblSize);
      return SineTable.get(temp);
   }

}

package peldeVel;

/**
 * FMOp is the most basic of oscillatators used to make up our 'fm machine',
 * of which at the moment there are three types. All three types read a
 * mono sinewave table by interpolation using a float cursor.
 *
 * All FMOps 'get' the next sample by reading from the sinewave table, they
 * calculate the next position using an 'increment', which is set from the
 * frequency.
 *
 */
public interface FMOp {

   /**
    * Sets the step size through the sine table per sample.
    */
   public void setFrequency(float freq);

   public float get();

   /**
    * modulationAmt offsets the read position, in table indices.
    */
   public float get(float modulationAmt);
}

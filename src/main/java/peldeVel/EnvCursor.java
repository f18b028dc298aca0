package peldeVel;

/** 
 * EnvCursor is simply a container for the current step of an Envelope.
 * 
 */
public class EnvCursor {

   /**
    * Only value is read as output. The other fields are the cursor's position within the envelope.
    */
   public float value;
   public int stage;
   /**
    * Counts the ticks left before the current stage ends.
    */
   public int steps;
   public float delta;
   /**
    * Set once the last stage has snapped to its final level.
    */
   public boolean done;

   @Override
   public String toString() {
      return "value:" + value + "  stage:" + stage + "  steps:" + steps + " delta:" + delta + " done:" + done;
   }
}

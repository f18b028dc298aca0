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
      StringBuilder s = new StringBuilder();
      s.append(new StringBuilder("value:").append(value).toString());
      s.append(new StringBuilder("  stage:").append(stage).toString());
      s.append(new StringBuilder("  steps:").append(steps).toString());
      s.append(new StringBuilder(" delta:").append(delta).toString());
      s.append(new StringBuilder(" done:").append(done).toString());
      return s.toString();
   }
}

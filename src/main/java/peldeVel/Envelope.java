package peldeVel;

/**
 * The Envelope class enables a chain of linear steps through an envelope,
 * calculating the value at each tick.
 * Each Envelope has an array of deltas (for each stage, how much the value
 * changes per tick), an array of levels (where each stage heads towards) and
 * an array of rate scalings (how the note's frequency scales each delta).
 * 
 */
public class Envelope {

   private final float[] deltas;
   private final float[] levels;
   private final float[] rateScalings;
   private final int lastStage;

   /**
    * Main constructor
    *
    * @param deltas, an array of floats representing the change in level each
    * time the ramp must be updated in each section
    * @param levels, an array of floats representing the target level for each
    * stage
    * @param rateScalings, an array of floats representing the effect the
    * note's frequency will have on the delta of each stage of the envelope
    */
   public Envelope(float[] deltas, float[] levels, float[] rateScalings) {

      // The stage count comes from levels, so deltas and rateScalings must be at least as long as
      // levels.
      lastStage = levels.length - 1;

      this.deltas = deltas;
      this.levels = levels;
      this.rateScalings = rateScalings;
   }

   /**
    * Loads an EnvCursor with parameters for the first segment of the envelope.
    * This enables the cursor to be declared separately from the envelope.
    *
    * @param ec, an EnvCursor
    */
   public void initializeCursor(EnvCursor ec, float hertz) {
      ec.stage = 0;
      // Higher notes move faster when a rate scaling is positive. For example, with a scaling of
      // 0.001 at 1000 Hz the delta doubles.
      ec.delta = deltas[0] * (1 + rateScalings[ec.stage] * hertz);
      // The starting value is kept, so a retriggered note ramps from where it left off. The int
      // cast truncates, which leaves the stage short of its exact level.
      ec.steps = (int) ((levels[0] - ec.value) / ec.delta);

      // if the cursor is already past the first level, don't step
      if (ec.steps < 0) {
         ec.steps = 0;
      }
      ec.done = false;
   }

   /**
    * Calculates the next envelope value and stores it in the cursor
    *
    */
   public void tick(EnvCursor ec, float freq) {

      if (ec.steps > 0) {                  // If the envelope is currently stepping
         ec.value += ec.delta;                 //  add the delta (delta may be a negative number)
         --ec.steps;
      } else if (ec.stage == lastStage) {                  // if there are no stages left
         if (!ec.done) {
            // Any truncation error is removed by snapping exactly to the final level, once only.
            ec.value = levels[lastStage];
            ec.done = true;
         }
      } else {
         ++ec.stage;                  // Advance to the next stage
         // Changing stage costs one tick with no change in value. A zero delta divides to infinity
         // or NaN, and the cast then gives a huge or zero step count.
         ec.delta = deltas[ec.stage] * (1 + rateScalings[ec.stage] * freq);
         ec.steps = (int) ((levels[ec.stage] - ec.value) / ec.delta);
      }
   }
}

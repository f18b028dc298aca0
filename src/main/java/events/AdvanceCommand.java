package events;

/**
 * An event which invokes advance() on an Advanceable
 * 
 */
public class AdvanceCommand implements AudioCommand {

   private final Advanceable advanceable;

   public AdvanceCommand(Advanceable advanceable) {
      this.advanceable = advanceable;
   }

   @Override
   public void run(long currentFrame) {
      // The frame passed here is the scheduler's current frame, not the frame the event was
      // scheduled for.
      advanceable.advance(currentFrame);
   }
}

package events;

/**
 * Interface for an event in the mixer, which when executed moves itself onward
 * 
 */
public interface Advanceable {

   /**
    * Receives the frame at which the command runs.
    */
   public void advance(long currentFrame);
}

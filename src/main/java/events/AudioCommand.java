package events;

/*
 * A command which is run by the scheduler at a given frame
 */
public interface AudioCommand {

   /**
    * Receives the frame at which the scheduler runs this command.
    */
   public void run(long currentFrame);

}

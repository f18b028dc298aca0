/*
 * Calls release() on a stored Releasable when run. PlayCommand.run fills it in, so this command
 * must run after that play.
 */
package events;

public class ReleaseCommand implements AudioCommand {

   private Releasable releasable;

   public void setReleasable(Releasable releasable) {
      this.releasable = releasable;
   }

   public Releasable getReleasable() {
      return releasable;
   }

   public ReleaseCommand(Releasable releasable) {
      this.releasable = releasable;
   }

   @Override
   public void run(long currentFrame) {
      releasable.release();
   }
}

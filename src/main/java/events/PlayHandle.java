package events;

/**
 * The Releasable of one play of a reused voice. Once that note has ended the handle no longer
 * reaches the voice, so a handle kept past its note cannot release the voice's next note.
 */
public class PlayHandle implements Releasable {

   private final Releasable voice;
   /**
    * Volatile so an end set on one thread is seen by release and isPlaying on another.
    */
   private volatile boolean ended;

   /**
    * One handle per play. The voice must call end before it is played again.
    */
   public PlayHandle(Releasable voice) {
      this.voice = voice;
   }

   /**
    * Called by the voice when this play's note ends, before the voice can be played again.
    */
   public void end() {
      ended = true;
   }

   @Override
   public void release() {
      if (!ended) {
         voice.release();
      }
   }

   @Override
   public boolean isPlaying() {
      return !ended && voice.isPlaying();
   }

   @Override
   public float getMainEnvelopeValue() {
      return voice.getMainEnvelopeValue();
   }
}

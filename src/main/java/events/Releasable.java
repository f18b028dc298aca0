package events;

public interface Releasable {

   /**
    * Starts the note's release phase. The note may keep sounding while isPlaying stays true.
    */
   void release();

   boolean isPlaying();

   /** fetch the first (most important) envelope value */
   float getMainEnvelopeValue();
}

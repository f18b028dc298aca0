package events;

/*
 * An AudioCommand paired with the frame it runs at, ordered by frame for use
 * in a sorted set
 */
public class AudioEvent implements Comparable<AudioEvent> {

   final AudioCommand audioCommand;
   final long frame;

   public AudioEvent(AudioCommand audioCommand, long frame) {
      this.audioCommand = audioCommand;
      this.frame = frame;
   }

   /**
    * Two events at the same frame compare equal, so a ConcurrentSkipListSet keeps only the first
    * one added and silently drops the other.
    */
   @Override
   public int compareTo(AudioEvent other) {

      // Comparing explicitly rather than subtracting avoids overflow when frames are far apart,
      // such as Long.MAX_VALUE against zero.
      if (this.frame < other.frame) {
         return -1;
      }
      if (this.frame > other.frame) {
         return 1;
      }
      return 0;
   }
}

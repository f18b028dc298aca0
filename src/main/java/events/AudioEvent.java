package events;

import java.util.concurrent.atomic.AtomicLong;

/*
 * An AudioCommand paired with the frame it runs at, ordered by frame for use
 * in a sorted set
 */
public class AudioEvent implements Comparable<AudioEvent> {

   private static final AtomicLong created = new AtomicLong();

   final AudioCommand audioCommand;
   final long frame;
   private final long order = created.getAndIncrement();

   public AudioEvent(AudioCommand audioCommand, long frame) {
      this.audioCommand = audioCommand;
      this.frame = frame;
   }

   /**
    * Two events at the same frame are ordered by creation, so a sorted set keeps both, such as the
    * notes of a chord, and runs the earlier one first.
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
      return Long.compare(this.order, other.order);
   }
}

package events;

/**
 * A note whose values are read when its PlayCommand runs, not when it is scheduled.
 */
public interface LazyNote {

   /**
    * Values are read at play time, so they may change until then.
    */
   public Playable getPlayable();

   public float getFrequency();

   public float getVolume();

   public float getPan();
}

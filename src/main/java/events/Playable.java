package events;

/** 
 * A playable object returns a Releasable just after it's 'play' method is
 * called.
 * 
 */
public interface Playable {

   /**
    * Plays the object and returns a Releasable for the started note.
    *
    * The NoteListener array contains the listeners to be informed of the
    * note's state changes.
    */
   public Releasable play(float hertz, float volume, float pan, NoteListener[] listeners);
}

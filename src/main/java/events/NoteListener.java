package events;

/**
 * Playables can be passed NoteListeners which get informed of various state
 * changes of a note.
 */
public interface NoteListener {

   /**
    * Called when the note is first struck.
    */
   public void noteStart(PlayableNoteEvent note);

   /**
    * Called when the note is released.
    */
   public void noteRelease(PlayableNoteEvent note);

   /**
    * Called when the note has ended.
    */
   public void noteEnd(PlayableNoteEvent note);
}

package events;

/**
 * PlayableNoteEvent is passed to NoteListeners during active note events.
 * Each NoteListener gets the releasable of the specific note, which can be
 * used for instance to follow the note's main envelope value.
 */
public class PlayableNoteEvent {

   public final Releasable releasable;

   public PlayableNoteEvent(Releasable releasable) {
      // Each note's Releasable is carried so listeners can follow that note's envelope or release
      // it.
      this.releasable = releasable;
   }
}

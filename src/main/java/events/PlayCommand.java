/*
 * Starts a note on a Playable when run, and hands the Releasable it gets back to a ReleaseCommand,
 * which is how a later release reaches that note. The pitch, volume and pan are either fixed
 * values or come from a LazyNote that is read again at run time. Every constructor passes its
 * values on to the seven-argument one.
 */
package events;

/**
 * PlayCommands run the 'play' method of a Playable object, given the
 * frequency, volume, pan and an array of NoteListeners. When built from a
 * LazyNote, the note's values are read when the command runs.
 */
public class PlayCommand implements AudioCommand {

   private final Playable playable;
   private final float pitch;
   private final float volume;
   private final float pan;
   private final NoteListener[] listeners;
   private final LazyNote lazyNote;
   /**
    * Shared with whatever schedules the release. It holds null until run has stored the result of
    * play.
    */
   private final ReleaseCommand releaseCommand;

   public Playable getPlayable() {
      return playable;
   }

   public Releasable getReleasable() {
      return this.releaseCommand.getReleasable();
   }

   public PlayCommand(Playable playable, float pitch, float volume, float pan, NoteListener[] listeners) {
      this(playable, pitch, volume, pan, new ReleaseCommand(null), listeners, null);
   }

   public PlayCommand(LazyNote lazyNote, NoteListener[] listeners) {
      // The fields take the note's values now, but run reads the LazyNote again, so changes made
      // to it before the command runs still count.
      this(lazyNote.getPlayable(), lazyNote.getFrequency(), lazyNote.getVolume(), lazyNote.getPan(), new ReleaseCommand(null), listeners, lazyNote);
   }

   public PlayCommand(LazyNote lazyNote, ReleaseCommand rc, NoteListener[] listeners) {
      this(lazyNote.getPlayable(), lazyNote.getFrequency(), lazyNote.getVolume(), lazyNote.getPan(), rc, listeners, lazyNote);
   }

   public PlayCommand(Playable playable, float pitch, float volume, float pan, ReleaseCommand releaseCommand, NoteListener[] listeners) {
      this(playable, pitch, volume, pan, releaseCommand, listeners, null);
   }

   public PlayCommand(Playable playable, float pitch, float volume, float pan, ReleaseCommand releaseCommand, NoteListener[] listeners, LazyNote lazyNote) {
      this.lazyNote = lazyNote;
      this.playable = playable;
      this.pitch = pitch;
      this.volume = volume;
      this.pan = pan;
      this.releaseCommand = releaseCommand;
      // Null listeners become an empty array, so play always receives an array.
      if (listeners == null) {
         listeners = new NoteListener[0];
      }
      this.listeners = listeners;
   }

   @Override
   public void run(long currentFrame) {
      if (lazyNote != null) {
         // The Playable, frequency, volume and pan are all fetched at run time, so the fixed
         // fields are ignored on this path.
         releaseCommand.setReleasable(lazyNote.getPlayable().play(lazyNote.getFrequency(), lazyNote.getVolume(), lazyNote.getPan(), listeners));
      } else {
         releaseCommand.setReleasable(playable.play(pitch, volume, pan, listeners));
      }
   }
}

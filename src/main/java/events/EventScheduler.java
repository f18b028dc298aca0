package events;

import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListSet;

public class EventScheduler {

   /** contains AudioEvent objects, ordered by frame */
   private ConcurrentSkipListSet<AudioEvent> schedule = new ConcurrentSkipListSet<AudioEvent>();

   public AudioEvent[] getSchedule() {
      return schedule.toArray(new AudioEvent[schedule.size()]);
   }

   public void clearAll() {
      schedule.clear();
   }

   public void schedule(PlayCommand[] commands, long[] frames, long currentFrame) {
      int n = commands.length;
      for (int i = 0; i < n; i++) {
         // Frames are offsets from currentFrame, so frames must be at least as long as commands.
         // Events on the same frame are all kept, and run in the order they were added.
         schedule.add(new AudioEvent(commands[i], frames[i] + currentFrame));
      }
   }

   public void schedule(AudioEvent[] events, long startFrame) {
      int n = events.length;
      for (int i = 0; i < n; i++) {
         // The events' own frames are treated as offsets, so a stored schedule can be replayed
         // from any start frame.
         schedule.add(new AudioEvent(events[i].audioCommand, events[i].frame + startFrame));
      }
   }

   /**
    * Returns Long.MAX_VALUE when nothing is scheduled, so a caller comparing it with the current
    * frame never runs an empty schedule.
    */
   public long peek() {
      // One iterator both checks and takes the first event, so an event removed by another thread
      // in between cannot make this throw.
      Iterator<AudioEvent> first = schedule.iterator();
      if (!first.hasNext()) {
         return Long.MAX_VALUE;
      }
      return first.next().frame;
   }

   public void execute(long currentFrame) {
      // Removes and runs the earliest event. If the set is empty, pollFirst returns null and this
      // throws, so check peek first.
      schedule.pollFirst().audioCommand.run(currentFrame);
   }

   /** just for debugging */
   public void dump() {
      for (AudioEvent ae : schedule) {
         System.out.println("EventScheduler.dump, frame:" + ae.frame + "  command:" + ae.audioCommand);
      }
   }
}

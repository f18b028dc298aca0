package events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventSchedulerTest {

	@Test
	void runsEventsInFrameOrderFromTheirStartFrame() {
		EventScheduler scheduler = new EventScheduler();
		List<String> ran = new ArrayList<String>();
		// Offsets count from frame 100, so the events fall due at 110, 120, 120 and 130.
		scheduler.schedule(new AudioEvent[] {
				new AudioEvent(frame -> ran.add("c@" + frame), 30),
				new AudioEvent(frame -> ran.add("a@" + frame), 10),
				new AudioEvent(frame -> ran.add("b@" + frame), 20),
				// a second event on the same frame, as the notes of a chord, runs after the first
				new AudioEvent(frame -> ran.add("chord@" + frame), 20) }, 100);
		// peek gives the earliest due frame, whatever the array order.
		assertEquals(110, scheduler.peek());
		// as the mixer does: every event due before the current frame runs, earliest first
		for (long frame = 100; frame <= 125; frame++)
			while (scheduler.peek() < frame)
				scheduler.execute(frame);
		// An event runs at the first frame strictly past its due frame, so 110 runs at 111. The
		// event due at 130 has not run by 125.
		assertEquals(List.of("a@111", "b@121", "chord@121"), ran);
		assertEquals(130, scheduler.peek());
		scheduler.execute(131);
		// An empty scheduler peeks Long.MAX_VALUE, so the loop's peek < frame never holds.
		assertEquals(Long.MAX_VALUE, scheduler.peek());
	}
}

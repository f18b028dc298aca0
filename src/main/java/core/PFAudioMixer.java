package core;

import events.AudioEvent;
import events.EventScheduler;
import events.PlayCommand;

import java.util.ArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

public class PFAudioMixer {

	private Mixer mixer;
	private ArrayList<PFMixerTrack> tracks;
	public final AudioFormat audioFmt;
	private volatile boolean playing;
	
	private final int outBufferSize;
	private byte[] outBuffer;
	private float frameInput[] = new float[2];
	
	private EventScheduler eventScheduler;
	private volatile long currentFrame;
	private volatile long nextEventFrame = Long.MAX_VALUE;

	private long startTime;

	/**
	 * Set desired Mixer. 
	 * If no Mixer is set, the AudioSystem default line will be used.
	 */
	public void setMixer(Mixer mixer) {
		this.mixer = mixer;
	}
	
	/**
	 * Get System.nanoTime() at mixing start.
	 */
	public long getStartTime() {
		return startTime;
	}
	
	/** 
	 * Add new PFMixerTrack. AudioMixer must be in stopped state for this method to succeed.
	 * @param track
	 * @throws IllegalThreadStateException
	 */
	public void addTrack(PFMixerTrack track) throws IllegalThreadStateException {
		if (!playing) {
			tracks.add(track);
		} else {
			throw new IllegalThreadStateException("AudioMixer must be in "
					+ "stopped state for this operation.");
		}
		
	}
	
	/**
	 * As with addTrack, removal can only occur if AudioMixer is in stopped state.
	 * @param track
	 * @throws IllegalThreadStateException
	 */
	public void removeTrack(PFMixerTrack track) throws IllegalThreadStateException {
		if (!playing) {
			tracks.remove(track);
		} else {
			throw new IllegalThreadStateException("AudioMixer must be in "
					+ "stopped state for this operation.");
		}
	}
	
	/**
	 * Output to console current number of tracks and their status.
	 */
	public void dumpTrackStatus() {
		System.out.println("Currently " + tracks.size() + " tracks."); 
		for (PFMixerTrack mt : tracks) {
			System.out.println("AudioMixer track " + mt + ":" + mt.isRunning());
		}
	}
	
	/** 
	 * Get access to the event scheduler.
	 */
	public EventScheduler getEventScheduler() {
		return eventScheduler;
	}

	/**
	 * Build a stopped AudioMixer with an 8192 byte output buffer.
	 * This buffer will affect the latency of input -> output.
	 */
	public PFAudioMixer() {
		this(8192);
	}
	
	public PFAudioMixer(int outBufferSize) {
		tracks = new ArrayList<PFMixerTrack>();
		eventScheduler = new EventScheduler();
		// 44.1 kHz, 16 bit, stereo, little-endian signed PCM, so one frame is 4 bytes and
		// outBufferSize should be a multiple of 4 for the write check in the mixing loop to ever
		// match.
		audioFmt 	= new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100, 16, 2, 4, 44100, false);
		this.outBufferSize = outBufferSize;
		// Replaced again when the mixing thread starts, so this allocation only matters before
		// start.
		outBuffer = new byte[outBufferSize];
	}
	
	/**
	 * Frames are offsets from the current playback frame; nextEventFrame is refreshed so the
	 * mixing thread sees the new earliest event.
	 */
	public void scheduleASAP(PlayCommand[] commands, long[] frames) {
		// frames are relative to the current playback frame
		eventScheduler.schedule(commands, frames, currentFrame);
		refreshNextEventFrame();
	}
	
	/**
	 * Frames are offsets from startFrame, an absolute frame count since start.
	 */
	public void scheduleFixedFrame(PlayCommand[] commands, long[] frames, long startFrame) {
		eventScheduler.schedule(commands, frames, startFrame);
		refreshNextEventFrame();
	}
	
	public void scheduleASAP(AudioEvent[] audioEvents) {
		eventScheduler.schedule(audioEvents, currentFrame);
		refreshNextEventFrame();
	}
	
	public void scheduleFixedFrame(AudioEvent[] audioEvents, long startFrame) {
		eventScheduler.schedule(audioEvents, startFrame);
		refreshNextEventFrame();
	}
	
	/**
	 * Each thread refreshes nextEventFrame after its own change to the schedule. Reading and storing
	 * under one lock keeps a value read before another thread's change from being stored after
	 * that thread's newer one.
	 */
	private synchronized void refreshNextEventFrame() {
		nextEventFrame = eventScheduler.peek();
	}
	
	/**
	 * Tracks are snapshotted by the mixing thread, so tracks added or removed while playing are
	 * never seen until the next start.
	 */
	public void start(Mixer mixer) throws IllegalStateException {
		
		if (playing) {
			throw new IllegalStateException("Already running.");
		} else {
			playing = true;
			this.mixer = mixer;
			// Frame counting restarts at 0 on every start, so frame-scheduled events are relative
			// to this start.
			currentFrame = 0;
		}
		
		FrameMixerPlayer fmp = new FrameMixerPlayer();
		Thread t = new Thread(fmp);
		t.start();
		// Taken after the thread is started, so it only approximates when output began.
		startTime = System.nanoTime();
	}

	/**
	 * Stop mixing. The mixing thread exits after finishing its current frame.
	 */
	public void stop() throws IllegalStateException {
		
		if (!playing) {
			throw new IllegalStateException("Already stopped.");
		} else {
			// Only a flag; the mixing thread notices it at the top of its next frame and leaves
			// any partly filled buffer unwritten.
			playing = false;
		}
	} 
	
	/**
	 * Produces one stereo frame per loop pass and writes to the line only once outBufferSize bytes
	 * are collected.
	 */
	private class FrameMixerPlayer implements Runnable {
		
		float audioSumL = 0;
		float audioSumR = 0;
		int j = 0;  // index for output buffer

		@Override
		public void run() {
			
			PFMixerTrack[] trackCache;
			SourceDataLine sdl = null;
			
			try {
				sdl = makeOutputLine();
				// Opening with outBufferSize bounds the line's internal buffer, which together
				// with outBuffer sets the latency.
				sdl.open(audioFmt, outBufferSize);			
				sdl.start();
				outBuffer = new byte[outBufferSize];

				// set up track cache
				// trying to make this efficient by avoiding iterator allocations.
				trackCache = new PFMixerTrack[tracks.size()];
				for(int i = 0, n = trackCache.length; i < n; i++) {
					trackCache[i] = tracks.get(i);
				}

				while (playing) {
				
					// Incremented before events run, so an event scheduled for frame f executes on
					// the pass where currentFrame is f + 1.
					currentFrame += 1;
				
					// Drains every event already due, so several events for the same frame all
					// fire before this frame is mixed.
					while (nextEventFrame < currentFrame) {
						eventScheduler.execute(currentFrame);
						refreshNextEventFrame();
					}
				
					audioSumL = 0; 
					audioSumR = 0;
					
					for(int i = 0, n = trackCache.length; i < n; i++) {
						
						if (trackCache[i].isRunning()) {
							
							try {
								// A failing track is skipped for this frame only; the others are
								// still summed.
								frameInput = trackCache[i].read();
								audioSumL += frameInput[0];
								audioSumR += frameInput[1];
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					}
				
					// clip to the unit range, then scale to the 16 bit sample range
					audioSumL = Math.max(-1f, Math.min(1f, audioSumL)) * Short.MAX_VALUE;
					audioSumR = Math.max(-1f, Math.min(1f, audioSumR)) * Short.MAX_VALUE;
	
					// little-endian 16 bit stereo
					outBuffer[j++] = (byte) audioSumL;
					outBuffer[j++] = (byte) ((int) audioSumL >> 8);
					outBuffer[j++] = (byte) audioSumR;
					outBuffer[j++] = (byte) ((int) audioSumR >> 8);

					// Exact equality requires outBufferSize to be a multiple of 4, since j moves
					// in steps of 4.
					if (j == outBufferSize) {
						// Blocks when the line is full, which paces the loop to the output sample
						// rate.
						sdl.write(outBuffer, 0, outBufferSize);										
						j = 0;
					} 
				}

			} catch (LineUnavailableException e) {
				System.out.println("LineUnavailableException");
				e.printStackTrace();
				return;
			
			} finally {
				System.out.println("PFAudioMixer.FrameMixerPlayer.run exiting");
				if (sdl != null) {
					// The line is stopped and closed, so each start opens a fresh one.
					sdl.stop();
					sdl.close();
					sdl = null;
				}
			}
		}

		private SourceDataLine makeOutputLine() throws LineUnavailableException {
        	
        	Line.Info info = new DataLine.Info(SourceDataLine.class, audioFmt);
        	SourceDataLine sdl;
        	
        	// A null mixer falls back to the AudioSystem default line.
        	if (mixer == null) {
        		sdl = (SourceDataLine) AudioSystem.getLine(info);
        	} else {
        		sdl = (SourceDataLine) mixer.getLine(info);
        	}
        	
        	return sdl;
        }
	}
}

package com.priratix.hexara.audio;

import core.PFAudioMixer;

import events.AdvanceCommand;
import events.Advanceable;
import events.AudioEvent;
import events.PlayCommand;
import events.Playable;
import events.ReleaseCommand;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import peldeVel.VolumeMap;
import peldeVel.VolumeMapMaker;

/**
 * Randomly selects pitches from a pitch set to schedule events on its {@code playable} object.
 */
public class WindChimeExecutor implements Advanceable {
    /**
     * Schedules batches of random notes on the mixer, one period at a time. Each batch ends with a
     * self-scheduled advance, so the stream keeps itself going until stopped.
     */
    private volatile boolean running;
    private final Playable playable;
    private final int[] pitches;
    private final int pitchesCount;
    private int period;
    private int eventsInPeriod;
    private Random random;
    private AdvanceThread advanceThread;
    private Executor exec;
    private PFAudioMixer mixer;
    private float volume;
    
    // Frame offset added to each scheduled note; the next advance is scheduled this much before the period ends.
    public final int OFFSET = 500;

    public int getPeriod() { return period; }

    public void setPeriod(int period) { this.period = period; }

    public int getEventsInPeriod() { return eventsInPeriod; }

    public void setEventsInPeriod(int events) {
        // Under the worker's lock, so a batch being built never pairs one count with another array.
        synchronized (advanceThread) {
            eventsInPeriod = events;
            // Leaves one extra slot at the end for the next AdvanceCommand. Call this before the
            // first advance, or the array is null.
            advanceThread.audioEvents = new AudioEvent[events + 1];
        }
    }

    public float getVolume() { return volume; }

    public void setVolume(float volume) { this.volume = volume; }

    public WindChimeExecutor(PFAudioMixer mixer, Playable playable, int[] pitches) {
        this.mixer = mixer;
        this.playable = playable;
        this.pitches = pitches;
        pitchesCount = pitches.length;
        // A single worker thread builds batches off the audio thread, and in submission order. It
        // ends after 5 idle seconds, longer than any period, so a stopped or discarded executor
        // leaves no thread behind.
        exec = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        advanceThread = new AdvanceThread();
        advanceThread.windchime = this;
        random = new Random();
    }


    /**
     * Start the stream of random notes.
     */
    public void start() {
        AdvanceCommand advanceCommand = new AdvanceCommand(this);
        AudioEvent[] events = new AudioEvent[] {
            new AudioEvent(advanceCommand, OFFSET)
        };
        // The first advance fires OFFSET frames after the soonest frame, and that advance builds
        // the first batch.
        mixer.scheduleASAP(events);
        running = true;
    }


    public void stop() {
        running = false;
    }


    @Override
    public void advance(long currentFrame) {
        // The same Runnable is reused for every advance. The frame is written just before each
        // submission.
        advanceThread.currentFrame = currentFrame;
        exec.execute(advanceThread);
    }


    /**
     * Schedules one period of randomly chosen notes, followed by the command for the next advance.
     */
    class AdvanceThread implements Runnable {
        long currentFrame;
        long previousFrame;
        AudioEvent[] audioEvents;
        WindChimeExecutor windchime;
        ReleaseCommand rc;
        VolumeMap vm;

        AdvanceThread() {
            rc = new ReleaseCommand(null);
            vm = new VolumeMap(VolumeMapMaker.makeExp2VolumeMap());
        }


        @Override
        public synchronized void run() {
            // stop takes effect at the next advance. Notes already scheduled still play.
            if (!running) {
                return;
            }
            
            for (int i = 0; i < eventsInPeriod; i++) {
                int pitchIdx = random.nextInt(pitchesCount);
                // Pan is kept within -0.75..0.75, so no note is panned hard to one side.
                float randomPan = random.nextFloat() * 1.5f - 0.75f;
                // Adds up to 1/16 of random variation above the base volume before the exp2 volume
                // map is applied.
                float randomVol = (random.nextFloat() / 16) + volume;
                // Note frames fall in OFFSET..period+OFFSET-1 relative to currentFrame. period
                // must be positive, or nextInt throws.
                int frame = random.nextInt(period) + OFFSET;

                audioEvents[i] = new AudioEvent(
                        new PlayCommand(playable, pitches[pitchIdx], vm.get(randomVol), randomPan, rc, null),
                        frame);
            }
            // The next batch is built OFFSET frames before this period ends, which leaves the
            // worker time to schedule it ahead of playback.
            audioEvents[eventsInPeriod] = new AudioEvent(new AdvanceCommand(windchime), period - OFFSET);
            mixer.scheduleFixedFrame(audioEvents, currentFrame);
        }
    }
}

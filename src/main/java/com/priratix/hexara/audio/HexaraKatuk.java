package com.priratix.hexara.audio;

import events.NoteListener;
import events.PlayHandle;
import events.PlayableNoteEvent;
import events.Releasable;

import java.io.IOException;

import peldeVel.EnvCursor;
import peldeVel.Envelope;
import peldeVel.FMOp;
import peldeVel.OpN;
import peldeVel.OpPML;
import peldeVel.Synth;
import peldeVel.VolumeMap;
import peldeVel.VolumeMapMaker;

/** Katuk drum: FM synth playing from a fixed pool of Notes.
 *
 */
public class HexaraKatuk implements Synth {

    // true when synth is running audio output
    private volatile boolean running;

    private volatile float synthMasterVolume = 0.8f;

    // List of note objects used for playing all concurrent notes
    private final Note[] notes;

    /* Lookup tables mapping envelope values to carrier volume and FM modulation index */
    private VolumeMap vmCarrier = new VolumeMap(VolumeMapMaker.makeX6VolumeMap());
    private VolumeMap vmModulator = new VolumeMap(VolumeMapMaker.makeReverseCosVolumeMap());

    /*
    Carrier envelope
     */
    private final float c1EnvStartVal = 0f;

    private final float[] c1Rates = {0.005f, -0.0002f, -0.0001f};
    private final float[] c1Levels = {1.0f, 0.95f, 0f};
    private final float[] c1Scaling = {0f, 0f, 0.002f};
    private final Envelope c1Envelope = new Envelope(c1Rates, c1Levels, c1Scaling);


    private final float[] crRates = {-0.00002f};
    private final float[] crLevels = {0f};
    private final float[] crScaling = {0f};
    private final Envelope crEnvelope = new Envelope(crRates, crLevels, crScaling);

    private final float m1EnvStartVal = 0f;

    private final float[] m1Rates = {0.005f, -0.00005f, -0.000003f};
    private final float[] m1Levels = {0.99f, 0.92f, 0.7f};

    private final float[] m1Scaling = {0f, 0f, 0.003f};
    private final Envelope m1Envelope = new Envelope(m1Rates, m1Levels, m1Scaling);

    private final float[] mrRates = {-0.00001f};
    private final float[] mrLevels = {0f};
    private final float[] mrScaling = {0f};
    private final Envelope mrEnvelope = new Envelope(mrRates, mrLevels, mrScaling);
    
    /*
    * How bright the modulation will make the notes
     */
    private volatile float masterModDepth = 5f;


    public void setModDepth(float val) {
        this.masterModDepth = val;
    }

    /**
     * Stereo output frame: [0] is the left channel, [1] the right channel.
     */
    float[] synthBuffer = new float[2];

    /**
     * @param polyphony responsible for array size of Notes stored within the Synth.
     */
    public HexaraKatuk(int polyphony) {

        notes = new Note[polyphony];
        for (int i = 0; i < polyphony; i++) {
            notes[i] = new Note();
        }
        running = true;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setRunning(boolean flag) {
        running = flag;
    }

    public void setMasterVolume(float vol) {
        synthMasterVolume = vol;
    }

    /*
     * For each note that is playing, hand it the global buffer to use. Then multiply the whole buffer to apply the
     * master volume
     */
    @Override
    public float[] read() throws IOException {

        synthBuffer[0] = 0;
        synthBuffer[1] = 0;

        // Sum all notes that are currently open into a two-channel out
        for (Note note : notes) {
            note.read(synthBuffer);
        }
        synthBuffer[0] *= synthMasterVolume;
        synthBuffer[1] *= synthMasterVolume;
        return synthBuffer;
    }

    @Override
    public float[] peek() {
        return synthBuffer;
    }

    public Releasable play(float freq) throws IllegalStateException {
        return play(freq, 1f, 0f);
    }

    public Releasable play(float freq, float vol) throws IllegalStateException {
        return play(freq, vol, 0f);
    }

    public Releasable play(float freq, float vol, float pan) {
        return play(freq, vol, pan, new NoteListener[]{});
    }

    @Override
    public Releasable play(float freq, float vol, float pan, NoteListener[] listeners) {

        // A fallback Note is created before the pool lookup. When the pool is full it is returned
        // unplayed, so the request is dropped with no exception raised.
        Note note = new Note();
        try {
            // Pool lookup marks the Note unavailable right away, so a second play cannot take it
            // before it is set up.
            note = getAvailableNote();
        } catch (IllegalStateException ex) {
            return note;
        }
        note.setFrequency(freq);
        note.noteVolume = vol;
        // hack to make modDepth increase quickly as volume val increases
        note.modDepth = Math.max(masterModDepth, 250 * vol - 20);
        // convert pan to value between 0 and 1
        note.pan = (pan + 1f) / 2f;

        return note.play(listeners);
    }

    /**
     * @return return the next available Note instance that is not in use
     * @throws IllegalStateException if no Notes are available
     */
    private Note getAvailableNote() throws IllegalStateException {
        // The scan is a linear first-fit in array order. A Note becomes available again only in
        // update, once its carrier envelope is done.
        for (Note note : notes) {
            if (note.isAvailable) {
                note.isAvailable = false;
                return note;
            }
        }
        throw new IllegalStateException();
    }

    public Releasable release(Releasable r) {
        r.release();
        return r;
    }

    /*
     * Find the playing note with this frequency and release it.
     */
    public Releasable release(float freq) throws IllegalStateException {

        Releasable r = findNote(freq);
        r.release();
        return r;
    }

    /*
     * Find a playing Note with the given frequency, or throw IllegalStateException if there is none
     */
    private Releasable findNote(float freq) {
        for (Note note : notes) {
            if (note.isPlaying) {
                // Matching uses exact float equality, and when several Notes play the same
                // frequency the first in array order is released. If none match, an
                // IllegalStateException propagates to the caller of release.
                if (note.frequency == freq) {
                    return note;
                }
            }
        }
        throw new IllegalStateException();
    }

    /*
     * Note instances are intended to be re-used, rather than created dynamically. There is a "pool" of them
     * (held in an array). The Note instances themselves are reset individually but there is no reason to re-create
     * anything. Listeners passed to play() are notified when the note starts, is released and ends.
     * - Note instances play separate frequencies concurrently from a pool of Note instances.
     */
    private class Note implements Releasable {

        private final FMOp carrierOp1;
        private final FMOp carrierOp2;
        private final FMOp carrierOp3;

        private final FMOp modulatorOp1;
        private final FMOp modulatorOp2;
        private final FMOp modulatorOp3;

        private float noteVolume;
        private float frequency;
        private float pan;

        // this value increases from 1.0 as notes are struck louder, speeding up the envelopes
        private float volFactor;

        @Override
        public boolean isPlaying() {
            return isPlaying;
        }

        // this method is not thread-sensitive because it is assumed that Notes are reset before being read.
        private void setFrequency(float freq) {
            frequency = freq;
            carrierOp1.setFrequency(freq);
            carrierOp2.setFrequency(freq * 1.005f);
            carrierOp3.setFrequency(freq * 0.996f);
            modulatorOp1.setFrequency(freq * 2.36f);
            modulatorOp2.setFrequency(freq * 3.54f);
            modulatorOp3.setFrequency(freq * 5.9f);
        }

        private volatile boolean isPlaying;
        private volatile boolean isAvailable = false;

        // envelopes currently being read by this Note.
        private volatile Envelope currentC1Env;
        private volatile Envelope currentM1Env;

        private EnvCursor c1EnvCursor;
        private EnvCursor m1EnvCursor;

        // listeners notified of note start, release and end
        private NoteListener[] listeners;

        // modulation depth is set at play start, representing speed and velocity of striking the drum    
        private float modDepth;

        // the handle of the current play, ended with its note
        private PlayHandle handle;

        /*
         * A Note instance is constructed to play one frequency at a time, at one stage of an envelope
         */
        Note() {
            this.isPlaying = false;

            this.carrierOp1 = new OpPML();
            this.carrierOp2 = new OpPML();
            this.carrierOp3 = new OpPML();

            this.modulatorOp1 = new OpN();
            this.modulatorOp2 = new OpN();
            this.modulatorOp3 = new OpN();

            this.c1EnvCursor = new EnvCursor();
            this.m1EnvCursor = new EnvCursor();

            c1EnvCursor.value = c1EnvStartVal;
            m1EnvCursor.value = m1EnvStartVal;

            isAvailable = true;
        }

        /**
         * Mark Note as in-play, so it can be mixed together with other synthesis voices
         *
         *  - reset the envelopes and notify the listeners that the note starts
         */
        private Releasable play(NoteListener[] listeners) {
            currentC1Env = c1Envelope;
            currentM1Env = m1Envelope;
            this.listeners = listeners;
            // The cursor values are reset here because the pooled Note may still hold the previous
            // hit's envelope values.
            c1EnvCursor.value = c1EnvStartVal;
            m1EnvCursor.value = m1EnvStartVal;
            // Louder hits make the envelopes run faster. At vol 0.5 the factor is 6.4, at vol 1 it
            // is 14.4, and it is never below 1, which covers volumes up to about 0.1625.
            volFactor = Math.max(1.0f, (noteVolume - 0.1f) * 16);
            currentC1Env.initializeCursor(c1EnvCursor, frequency);
            currentM1Env.initializeCursor(m1EnvCursor, frequency);
            handle = new PlayHandle(this);
            for (NoteListener listener : listeners) {
                listener.noteStart(new PlayableNoteEvent(this));
            }
            isPlaying = true;
            return handle;
        }

        /**
         * Switch to release Envelope, if Note is active, and let the listeners know the note is being released.
         */
        @Override
        public void release() {
            if (isPlaying) {
                currentC1Env = crEnvelope;
                currentM1Env = mrEnvelope;
                currentC1Env.initializeCursor(c1EnvCursor, frequency);
                currentM1Env.initializeCursor(m1EnvCursor, frequency);
                for (NoteListener listener : listeners) {
                    listener.noteRelease(new PlayableNoteEvent(this));
                }
            }
        }

        /**
         * Called when the carrier envelope is done: stop mixing this Note into the stereo channels, make it
         * available again and trigger the end of note operations for this instance.
         */
        private void update() {
            handle.end();
            isPlaying = false;
            // The Note returns to the pool only when its envelope finishes. Release alone does not
            // free it, so held notes keep their pool slot.
            isAvailable = true;
            for (NoteListener listener : listeners) {
                listener.noteEnd(new PlayableNoteEvent(this));
            }
        }

        private void read(float[] synthBuffer) {
            // construct output stream by mixing Notes together
            if (isPlaying) {
                // Frequency times volFactor is passed as the rate-scaling input, so higher and
                // louder hits decay faster.
                currentC1Env.tick(c1EnvCursor, frequency * volFactor);
                currentM1Env.tick(m1EnvCursor, frequency * volFactor);

                float noteVal = vmCarrier.get(c1EnvCursor.value) * carrierOp1.get(vmModulator.get(m1EnvCursor.value) * modDepth * modulatorOp1.get());
                noteVal += vmCarrier.get(c1EnvCursor.value) * carrierOp2.get(vmModulator.get(m1EnvCursor.value) * modDepth * modulatorOp2.get());
                
                // The sample computed in the finishing tick is still mixed in after the Note
                // returns to the pool.
                if (c1EnvCursor.done) {
                    update();
                }

                synthBuffer[1] += noteVal * noteVolume * pan;
                synthBuffer[0] += noteVal * noteVolume * (1f - pan);
            }
        }

        @Override
        public float getMainEnvelopeValue() {
            return c1EnvCursor.value;
        }
    }  // end of inner private class Note
}

package com.priratix.hexara.audio;

import events.NoteListener;
import events.PlayableNoteEvent;
import events.Releasable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import peldeVel.EnvCursor;
import peldeVel.Envelope;
import peldeVel.FMOp;
import peldeVel.OpN;
import peldeVel.OpPML;
import peldeVel.Synth;
import peldeVel.VolumeMap;
import peldeVel.VolumeMapMaker;

/**
 * GONG
 * - FM synth with one pre-allocated Note per frequency
 *
 */
public class HexaraGong implements Synth {

    // true when synth is running audio output
    private volatile boolean running;

    /**
     * This gain is applied to the summed stereo frame after all notes are mixed, so the per-note
     * volumes are not changed.
     */
    private volatile float synthMasterVolume = 0.85f;

    /**
     * Mapping of frequencies being played to their corresponding Note instances. Keys correspond to note events
     * rather than the oscillator frequency for any particular part
     */
    private final Map<Float, Note> noteMap;

    /* List of note objects used for playing all concurrent notes */
    private final Note[] notes;

    /* Lookup tables mapping envelope values to carrier volume and FM modulation index */
    private VolumeMap vmCarrier = new VolumeMap(VolumeMapMaker.makeX6VolumeMap());
    private VolumeMap vmModulator = new VolumeMap(VolumeMapMaker.makeReverseCosVolumeMap());

    /*
    envelope for Strike
     */
    private float c1EnvStartVal = 0f;

    private float[] ca1Rates = {0.0015f, -0.0002f, -0.000002f};
    private float[] ca1Levels = {1.0f, 0.95f, 0f};
    private float[] ca1RateScaling = {0f, 0f, 0.001f};
    private final Envelope c1Envelope = new Envelope(ca1Rates, ca1Levels, ca1RateScaling);

    private float[] ca2Rates = {0.0009f, -0.0000022f};
    private float[] ca2Levels = {1.0f, 0.0f};
    private float[] ca2RateScaling = {0f, 0.001f};
    private final Envelope c2Envelope = new Envelope(ca2Rates, ca2Levels, ca2RateScaling);

    private float[] cr1Rates = {-0.000004f};
    private float[] cr1Levels = {0f};
    private float[] cr1RateScaling = {0f};
    private final Envelope crEnvelope = new Envelope(cr1Rates, cr1Levels, cr1RateScaling);

    private float ma1EnvStartVal = 0f;

    private float[] ma1Rates = {0.005f, -0.00005f, -0.000002f};
    private float[] ma1Levels = {0.99f, 0.92f, 0.7f};
    private float[] ma1RateScaling = {0f, 0f, 0.003f};
    private final Envelope m1Envelope = new Envelope(ma1Rates, ma1Levels, ma1RateScaling);


    private float[] mr1Rates = {-0.000004f};
    private float[] mr1Levels = {0f};
    private float[] mr1RateScaling = {0f};
    private final Envelope mrEnvelope = new Envelope(mr1Rates, mr1Levels, mr1RateScaling);

   /*
    * How bright the modulation will make the notes
    */
    private volatile float masterModDepth = 1.0f;


    public void setModDepth (float val) {
        this.masterModDepth = val;
    }

    /**
     * Stereo output frame: [0] is the left channel, [1] the right channel.
     */
    float[] synthBuffer = new float[2];

    /**
     * Synth is initialized with one Note for each of the given frequencies.
     *
     */
    public HexaraGong(float[] frequencies) {

        // Keys are the exact float frequencies given here; play and release look notes up by
        // equality, so a caller must pass the same float values. A duplicate frequency keeps one
        // map entry while the notes array holds one extra Note, which is still mixed in read but
        // can never be played.
        noteMap = new HashMap<Float, Note>();
        notes = new Note[frequencies.length];
        for (int i = 0, n = frequencies.length; i < n ; i++) {
            notes[i] = new Note();
            noteMap.put(frequencies[i], notes[i]);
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

    public Releasable play(float freq, float vol, float pan) throws IllegalStateException {
        return play(freq, vol, pan, new NoteListener[]{});
    }

    /**
     * Obtain the Note for the requested frequency, register its listeners and play it.
     *
     * @param freq numeric value of the pitch to be played
     * @param vol  normalized velocity to be assigned to this note
     * @param pan  stereo position from -1 (left) to 1 (right)
     * @param listeners listeners notified of note start, release and end
     * @return obtained Note object ready to play
     */
    @Override
    public Releasable play(float freq, float vol, float pan, NoteListener[] listeners) {

        // An unknown frequency gets null from the map and the next line throws
        // NullPointerException; no IllegalStateException is raised here.
        Note note = noteMap.get(freq);
        note.setFrequency(freq);
        note.noteVolume = vol;
        // hack to make modDepth increase quickly as volume val increases
        note.modDepth = 1000f / freq * vol * masterModDepth;
        // convert pan to value between 0 and 1
        note.pan = (pan + 1f) / 2f;
        // Replaying a frequency that is still sounding restarts the same Note from its attack, so
        // one pitch never overlaps itself.
        note.play(listeners);

        return note;
    }

    public void release(Releasable r) {
        r.release();
    }

    /*
     * Get note indicated by freq and send over to be released.
     */
    public void release(float freq) {
        // The lookup returns null for an unknown frequency, and release then throws
        // NullPointerException on r.release().
        Releasable r = noteMap.get(freq);
        release(r);
    }


    /**
     * Note instances are intended to be re-used, rather than created dynamically. There is one Note per frequency,
     * held in an array. The Note instances themselves are reset individually but there is no reason to re-create
     * anything. Listeners passed to play() are notified when the note starts, is released and ends.
     * - Note instances play separate frequencies concurrently from a pool of Note instances.
     */
    private class Note implements Releasable {

        private final FMOp carrierOp1;
        private final FMOp carrierOp2;
        private final FMOp carrierOp3;
        private final FMOp carrierOp4;
        private final FMOp carrierOp5;

        private final FMOp modulatorOp1;
        private final FMOp modulatorOp2;
        private final FMOp modulatorOp3;

        private float noteVolume;
        private float frequency;
        private float pan;

        @Override
        public boolean isPlaying() {
            return isPlaying;
        }

        // this method is not thread-sensitive because it is assumed that Notes are reset before being read.
        private void setFrequency(float freq) {
            frequency = freq;
            carrierOp1.setFrequency(freq);
            // The carriers are detuned slightly around the pitch so they beat against each other.
            // At 440 Hz carrierOp2 runs at 442.2 and carrierOp3 at 438.68.
            carrierOp2.setFrequency(freq * 1.005f);
            carrierOp3.setFrequency(freq * 0.997f);
            carrierOp4.setFrequency(freq * 0.991f);
            carrierOp5.setFrequency(freq * 1.008f);
            // The modulator ratios are non-integer (2.36, 3.54, 5.9), which gives inharmonic
            // partials. Only modulatorOp1 and modulatorOp2 are used in read.
            modulatorOp1.setFrequency(freq * 2.36f);
            modulatorOp2.setFrequency(freq * 3.54f);
            modulatorOp3.setFrequency(freq * 5.9f);
         }

        private volatile boolean isPlaying = false;

        // envelopes currently being read by this Note.
        private volatile Envelope currentCarrierEnv;
        private volatile Envelope currentCarrierEnv2;
        private volatile Envelope currentModulatorEnv;

        private EnvCursor c1EnvCursor;
        private EnvCursor c2EnvCursor;
        private EnvCursor m1EnvCursor;

        // listeners notified of note start, release and end
        private NoteListener[] listeners;

        // modulation depth is set at play start, representing speed and velocity of striking the bell
        private float modDepth;

        /*
         * A Note instance is constructed to play one frequency at a time, at one stage of an envelope
         */
        Note() {

            this.carrierOp1 = new OpPML();
            this.carrierOp2 = new OpPML();
            this.carrierOp3 = new OpPML();
            this.carrierOp4 = new OpN();
            this.carrierOp5 = new OpN();

            this.modulatorOp1 = new OpN();
            this.modulatorOp2 = new OpN();
            this.modulatorOp3 = new OpN();

            this.c1EnvCursor = new EnvCursor();
            this.c2EnvCursor = new EnvCursor();
            this.m1EnvCursor = new EnvCursor();

            // carrierOp2's cursor reuses the c1 start value; ma1EnvStartVal is used only for the
            // modulator cursor.
            c1EnvCursor.value = c1EnvStartVal;
            c2EnvCursor.value = c1EnvStartVal;
            m1EnvCursor.value = ma1EnvStartVal;

            modDepth = masterModDepth;
        }

        /**
         *  - Switch to the attack envelopes and notify the listeners that the note starts
         *  - Mark Note as in-play, so it can be mixed together with other synthesis voices
         * */
        private Releasable play(NoteListener[] listeners) {
            currentCarrierEnv = c1Envelope;
            currentCarrierEnv2 = c2Envelope;
            currentModulatorEnv = m1Envelope;
            // Listeners must be stored before the cursors are reset and isPlaying is set, because
            // release and update walk this array.
            this.listeners = listeners;
            currentCarrierEnv.initializeCursor(c1EnvCursor, frequency);
            currentCarrierEnv2.initializeCursor(c2EnvCursor, frequency);
            currentModulatorEnv.initializeCursor(m1EnvCursor, frequency);
            for (NoteListener listener : listeners)
                listener.noteStart(new PlayableNoteEvent(this));

            // This is set last, so read on the audio thread mixes the Note only after its
            // envelopes and cursors are ready.
            isPlaying = true;

            return this;
        }
        /*
         *  Switch to release Envelope, if Note is active, and let the listeners know the note is being released.
         */
        @Override
        public void release() {
            if (isPlaying) {
                // Both carrier cursors switch to the same release envelope, so the sustained
                // partials also fade out.
                currentCarrierEnv = crEnvelope;
                currentCarrierEnv2 = crEnvelope;
                currentModulatorEnv = mrEnvelope;
                currentCarrierEnv.initializeCursor(c1EnvCursor, frequency);
                currentCarrierEnv2.initializeCursor(c2EnvCursor, frequency);
                currentModulatorEnv.initializeCursor(m1EnvCursor, frequency);
                for (NoteListener listener : listeners) {
                    listener.noteRelease(new PlayableNoteEvent(this));
                }
            }
        }

        /*
         * Called when the main carrier envelope is done: stop mixing this Note into the stereo channels and
         * trigger the end of note operations for this instance.
         */
        private void update() {
            isPlaying = false;

            for (NoteListener listener : listeners)
                listener.noteEnd(new PlayableNoteEvent(this));

        }

        private void read(float[] synthBuffer) {
            // construct output stream by mixing Notes together
            if (isPlaying) {
                currentCarrierEnv.tick(c1EnvCursor, frequency);
                currentCarrierEnv2.tick(c2EnvCursor, frequency);
                currentModulatorEnv.tick(m1EnvCursor, frequency);


                float noteVal = vmCarrier.get(c1EnvCursor.value) * carrierOp1.get(vmModulator.get(m1EnvCursor.value) * modDepth * modulatorOp1.get());
                noteVal += vmCarrier.get(c1EnvCursor.value) * carrierOp2.get(vmModulator.get(m1EnvCursor.value) * modDepth * modulatorOp2.get());
                noteVal += c2EnvCursor.value * (carrierOp4.get() + carrierOp5.get());

                // Only the first carrier cursor ends the note. The sample computed in this tick is
                // still added to the buffer after update runs.
                if (c1EnvCursor.done)
                    update();

                // The two carrier terms use the same vmCarrier gain; the c2 partials use the raw
                // envelope value with no volume map.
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

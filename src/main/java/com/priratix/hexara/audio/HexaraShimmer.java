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

/**
 * Polyphonic FM synth with a fixed pool of voices. Each voice sums two carrier operators, each
 * phase-modulated by its own modulator, and the pool is mixed into one reused stereo frame.
 */
public class HexaraShimmer implements Synth {
    private volatile boolean running;
    private volatile float synthMasterVolume;

    private final Note[] notes;
    private VolumeMap vmCarrier;
    private VolumeMap vmModulator;

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setRunning(boolean isRunning) {
        this.running = isRunning;
    }

    public void setMasterVolume(float masterVolume) {
        this.synthMasterVolume = masterVolume;
    }

    private final float c1EnvStartVal = 0.0f;

    private final float[] c1Rates = new float[] {
            0.00005f, 0.000005f, -0.000004f
    };
    private final float[] c1Levels = new float[] {
            0.5f, 0.9f, 0.0f
    };
    private final float[] c1Scaling = new float[] {
            0f, 0f, 0f
    };

    private final Envelope c1Envelope = new Envelope(c1Rates, c1Levels, c1Scaling);

    private final float[] crRates = new float[] {
            -0.00002f
    };
    private final float[] crLevels = new float[] {
            0f
    };
    private final float[] crScaling = new float[] {
            0f
    };
    private final Envelope crEnvelope = new Envelope(crRates, crLevels, crScaling);

    private final float m1EnvStartVal = 0.0f;

    private final float[] m1Rates = new float[] {
            0.00005f
    };
    private final float[] m1Levels = new float[] {
            0.99f
    };
    private final float[] m1Scaling = new float[] {
            0f
    };

    private final Envelope m1Envelope = new Envelope(m1Rates, m1Levels, m1Scaling);

    private final float[] mrRates = new float[] {
            -0.00001f
    };
    private final float[] mrLevels = new float[] {
            0f
    };
    private final float[] mrScaling = new float[] {
            0f
    };
    private final Envelope mrEnvelope = new Envelope(mrRates, mrLevels, mrScaling);

    private volatile float masterModDepth = 5.0f;

    public void setModDepth(float modDepth) {
        this.masterModDepth = modDepth;
    }

    /**
     * Reused for every frame: index 0 is left and index 1 is right. A caller that keeps the
     * returned array sees it overwritten on the next read.
     */
    float[] synthBuffer = new float[2];

    public HexaraShimmer(int polyphony) {
        synthMasterVolume = 0.8f;
        vmCarrier = new VolumeMap(VolumeMapMaker.makeX6VolumeMap());
        vmModulator = new VolumeMap(VolumeMapMaker.makeReverseCosVolumeMap());
        notes = new Note[polyphony];
        for (int i = 0; i < polyphony; i++) {
            notes[i] = new Note();
        }
        running = true;
    }

    @Override
    public float[] read() throws IOException {
        synthBuffer[0] = 0f;
        synthBuffer[1] = 0f;
        // Every voice is visited each frame. Idle voices return at once, so the cost grows with
        // the pool size, not with how many notes are sounding.
        for (Note note : notes) {
            note.read(synthBuffer);
        }
        // Master volume is applied once, after summing, so it scales the whole mix and not each
        // voice.
        synthBuffer[0] *= synthMasterVolume;
        synthBuffer[1] *= synthMasterVolume;
        return synthBuffer;
    }

    @Override
    public float[] peek() {
        return synthBuffer;
    }

    /**
     * Creates and starts a new note with the specified {@code pitch}.
     *
     * @param freq the pitch of the note in hertz.
     */
    public Releasable play(float freq) throws IllegalStateException {
        return play(freq, 1f, 0f);
    }


    /**
     * Creates and starts a new note with the specified {@code pitch} and {@code volume}.
     *
     * @param freq   the pitch of the note in hertz.
     * @param volume the amplitude range is 0 to 1.
     */
    public Releasable play(float freq, float volume) throws IllegalStateException {
        return play(freq, volume, 0f);
    }

    /**
     * Creates and starts a new note with the specified parameter values.
     *
     * @param freq   the pitch of the note in hertz.
     * @param volume the amplitude range is 0 to 1.
     * @param pan    the stereo pan of the sound (ranges from -1 representing 100% left to 1 representing 100% right).
     */
    public Releasable play(float freq, float volume, float pan) {
        return play(freq, volume, pan, new NoteListener[0]);
    }

    /**
     * Creates and starts a new note with the specified parameter values and event listeners.
     * If no note is available, an unplayed note is returned.
     *
     * @param freq      	the pitch of the note in hertz.
     * @param volume    	the amplitude range is 0 to 1.
     * @param pan       	the stereo pan of the note (ranges from -1 representing 100% left to 1 representing 100% right).
     * @param listeners 	event listeners.
     */
    @Override
    public Releasable play(float freq, float volume, float pan, NoteListener[] listeners) {
        // The fresh Note is only a fallback. When the pool is full, the caller gets this unplayed
        // note, whose release does nothing because it never plays.
        Note note = new Note();
        try {
            note = getAvailableNote();
        } catch (IllegalStateException e) {
            return note;
        }
        note.setFrequency(freq);
        note.noteVolume = volume;
        // Louder notes get deeper modulation, which makes them brighter. For example, volume 1
        // gives 230, volume 0.1 gives 5, and the setter value is the floor.
        note.modDepth = Math.max(masterModDepth, 250f * volume - 20f);
        // Maps pan from -1..1 to 0..1. For example, -1 gives 0, which is fully left, and 0 gives
        // 0.5, which is centered.
        note.pan = (pan + 1.0f) / 2.0f;
        return note.play(listeners);
    }

    /**
     * Claims the first free voice in array order. It marks the voice unavailable before returning,
     * so a second play cannot grab the same voice.
     */
    private Note getAvailableNote() throws IllegalStateException {
        for (Note note : notes) {
            if (note.isAvailable) {
                note.isAvailable = false;
                return note;
            }
        }
        throw new IllegalStateException();
    }

    public Releasable release(Releasable note) {
        note.release();
        return note;
    }


    /**
     * Throws IllegalStateException when no playing voice has exactly this frequency. The float
     * comparison is exact, so the value must match what was passed to play.
     */
    public Releasable release(float freq) throws IllegalStateException {
        Releasable note =  findNote(freq);
        note.release();
        return note;
    }

    /**
     * If two playing voices share a frequency, only the first in array order is returned.
     */
    private Releasable findNote(float freq) {
        for (Note note : notes) {
            if (note.isPlaying && note.frequency == freq) {
                return note;
            }
        }
        throw new IllegalStateException();
    }


    /**
     * A note object remains passive until being activated via play command it. Once active, this object plays a note
     * with the parameters specified during play. After the main envelope has finished, the {@code isAvailable} field
     * is restored to {@code true} allowing the object to be reused.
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
        private float volFactor;

        private volatile boolean isPlaying;

        /** A note with {@code isAvailable == false} is reserved by the Synth for playing, otherwise it is free
         * for use. */
        private volatile boolean isAvailable = false;
        private volatile Envelope currentC1Env;
        private volatile Envelope currentM1Env;

        private EnvCursor c1EnvCursor;
        private EnvCursor m1EnvCursor;

        private NoteListener[] listeners;
        private float modDepth;
        private PlayHandle handle;

        public boolean isPlaying() {
            return isPlaying;
        }

        /**
         * Fixed ratios set the spectrum. The modulators at non-integer multiples of 2.36, 3.54 and
         * 5.9 produce inharmonic, bell-like partials. The frequency is also stored for findNote
         * and for envelope scaling.
         */
        private void setFrequency(float frequency) {
            this.frequency = frequency;
            carrierOp1.setFrequency(frequency);
            // detune to make the notes more chimey
            carrierOp2.setFrequency(frequency * 1.005f);
            carrierOp3.setFrequency(frequency * 0.996f);

            modulatorOp1.setFrequency(frequency * 2.36f);
            modulatorOp2.setFrequency(frequency * 3.54f);
            modulatorOp3.setFrequency(frequency * 5.9f);
        }

        Note() {
            isPlaying = false;
            carrierOp1 = new OpPML();
            carrierOp2 = new OpPML();
            carrierOp3 = new OpPML();

            modulatorOp1 = new OpN();
            modulatorOp2 = new OpN();
            modulatorOp3 = new OpN();

            c1EnvCursor = new EnvCursor();
            m1EnvCursor = new EnvCursor();

            c1EnvCursor.value = c1EnvStartVal;
            m1EnvCursor.value = m1EnvStartVal;

            // The voice joins the free pool only after its operators and cursors exist.
            isAvailable = true;
        }

        /**
         * Restarts both envelopes from their start values, so a reused voice carries over nothing
         * from its previous note.
         */
        private Releasable play(NoteListener[] listeners) {
            currentC1Env = c1Envelope;
            currentM1Env = m1Envelope;
            this.listeners = listeners;

            c1EnvCursor.value = c1EnvStartVal;
            m1EnvCursor.value = m1EnvStartVal;

            // louder notes run through their envelopes faster
            volFactor = Math.max(1f, (noteVolume - 0.1f) * 16f);

            currentC1Env.initializeCursor(c1EnvCursor, frequency);
            currentM1Env.initializeCursor(m1EnvCursor, frequency);
            handle = new PlayHandle(this);

            // Listeners are told the note started before isPlaying is set, so read does not pick
            // up the voice until setup is finished.
            for (NoteListener listener : listeners) {
                listener.noteStart(new PlayableNoteEvent(this));
            }
            isPlaying = true;
            return handle;
        }

        public void release() {
            // Releasing a voice that is not playing does nothing. This covers double release and
            // the unplayed fallback note.
            if (isPlaying) {
                // Swaps in the release envelopes. Re-initializing the cursors lets each ramp fall
                // from the current value down to 0.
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
         * Ends the note once the carrier envelope finishes, which returns the voice to the pool
         * and notifies the listeners.
         */
        private void update() {
            handle.end();
            isPlaying = false;
            isAvailable = true;
            for (NoteListener listener : listeners) {
                listener.noteEnd(new PlayableNoteEvent(this));
            }
        }

        private void read(float[] synthBuffer) {
            if (!isPlaying) return;
            // Envelope speed is scaled by pitch times volume factor, so high and loud notes decay
            // sooner.
            currentC1Env.tick(c1EnvCursor, frequency * volFactor);
            currentM1Env.tick(m1EnvCursor, frequency * volFactor);
            float noteVal;

            // Only operators 1 and 2 are mixed into the output here.
            noteVal = vmCarrier.get(c1EnvCursor.value)
                    * carrierOp1.get(vmModulator.get(m1EnvCursor.value)
                    * modDepth * modulatorOp1.get());
            noteVal += vmCarrier.get(c1EnvCursor.value)
                    * carrierOp2.get(vmModulator.get(m1EnvCursor.value)
                    * modDepth * modulatorOp2.get());

            // The final sample is still added after update, so the frame in which the envelope
            // finishes is not dropped.
            if (c1EnvCursor.done) update();
            // pan is in 0..1. At 0 the whole signal goes to the left channel, index 0.
            synthBuffer[1] += noteVal * noteVolume * pan;
            synthBuffer[0] += noteVal * noteVolume * (1f - pan);
        }

        public float getMainEnvelopeValue() { return c1EnvCursor.value; }
    }
}

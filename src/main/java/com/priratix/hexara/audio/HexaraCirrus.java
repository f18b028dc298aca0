package com.priratix.hexara.audio;

import events.NoteListener;
import events.PlayableNoteEvent;
import events.Releasable;

import java.io.IOException;

import peldeVel.EnvCursor;
import peldeVel.Envelope;
import peldeVel.FMOp;
import peldeVel.OpFB;
import peldeVel.OpN;
import peldeVel.OpPML;
import peldeVel.Synth;
import peldeVel.VolumeMap;
import peldeVel.VolumeMapMaker;

public class HexaraCirrus implements Synth
	{
	private volatile boolean running;

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setRunning(boolean running) {
        this.running = running;
    }

	private volatile float synthMasterVolume = 0.9f;
	public void setMasterVolume(float volume)
		{
		this.synthMasterVolume = volume;
		}

	private final Note[] notes;

	private VolumeMap vmCarrier;
	private VolumeMap vmModulator;

	// Operator variables
	private float[] caRates    = {.00007f,   .00001f,   1.0f * 2e-7f,   -1.0f * 2e-7f};
	private float[] caLevels   = {0.5f,     0.95f,      0.99f,            0.95f};
	private float[] caScaling  = {0.0f,     0.0f,       .000f,            .000f};
	private float caEnvStartVal = 0.00f;

	private float[] crRates    = { -0.0000015f};
	private float[] crLevels   = { 0.0f};
	private float[] crScaling  = { 0.000f};

	private float[] maRates    = { .00008f,   -.000000001f};
	private float[] maLevels   = { 1.0f,      0.8f};
	private float[] maScaling  = { .000f,     .000f};
	private float maEnvStartVal = 0.00f;

	private float[] mrRates    = { -0.00000075f};
	private float[] mrLevels   = { 0.0f};
	private float[] mrScaling  = { 0.000f};

	private final Envelope caEnv = new Envelope(caRates, caLevels, caScaling);
	private final Envelope crEnv = new Envelope(crRates, crLevels, crScaling);
	private final Envelope maEnv = new Envelope(maRates, maLevels, maScaling);
	private final Envelope mrEnv = new Envelope(mrRates, mrLevels, mrScaling);

	float[] synthBuffer = new float[2];


	/**
	 * Sets up a cirrus voice Synth
	 *
	 * @param numberOfVoices is the total number of notes that
	 * can be processed simultaneously
	 */
	public HexaraCirrus(int numberOfVoices)
		{
		this.vmCarrier = new VolumeMap(VolumeMapMaker.makeX6VolumeMap());
		this.vmModulator = new VolumeMap(VolumeMapMaker.makeReverseCosVolumeMap());
		// numberOfVoices fixes polyphony. With 0, every play returns a silent Note.
		this.notes = new Note[numberOfVoices];
		for (int j = 0; j < numberOfVoices; ++j)
			this.notes[j] = new Note();

        this.running = true;
		}

	@Override
	public float[] read() throws IOException
		{
		// Zeroed because each voice adds into the buffer.
		this.synthBuffer[0] = 0.0f;
		this.synthBuffer[1] = 0.0f;
		for(Note note : notes)
			note.read(this.synthBuffer);
		// apply master volume
		this.synthBuffer[0] *= this.synthMasterVolume;
		this.synthBuffer[1] *= this.synthMasterVolume;
		// The same array is returned on every call and overwritten by the next read(). peek()
		// returns it without mixing.
		return this.synthBuffer;
		}

	@Override
	public float[] peek()
		{
		return this.synthBuffer;
		}

	/**
	 * Adds a note to the currently playing array of notes
	 *
	 * This variant assumes volume of 1.0f and pan of 0.0f
	 *
	 * @param frequency is the frequency of the new note
	 * @throws IllegalStateException=None notes unused
	 */
	public Releasable play(float frequency) throws IllegalStateException
		{
		// listeners is iterated without a null check, so an empty array stands in for no
		// listeners.
		NoteListener[] noListeners = new NoteListener[0];
		return this.play(frequency, 1.0f, 0.0f, noListeners);
		}

	/**
	 * Adds a note to the currently playing array of notes
	 *
	 * This variant assumes pan of 0.0f
	 *
	 * @param frequency is the frequency of the new note
	 * @param volume -1.0f to 1.0f
	 * @throws IllegalStateException=None notes unused
	 */
	public Releasable play(float frequency, float volume) throws IllegalStateException
		{
		NoteListener[] noListeners = new NoteListener[0];
		return this.play(frequency, volume, 0.0f, noListeners);
		}

	/**
	 * Adds a note to the currently playing array of notes
	 *
	 * @param frequency is the frequency of the new note
	 * @param volume -1.0f to 1.0f
	 * @param pan -1.0f to 1.0f
	 * @throws IllegalStateException=None notes unused
	 */
	public Releasable play(float frequency, float volume, float pan) throws IllegalStateException
		{
		NoteListener[] noListeners = new NoteListener[0];
		return this.play(frequency, volume, pan, noListeners);
		}

	/**
	 * Adds a note to the currently playing array of notes
	 *
	 * @param frequency is the frequency of the new note
	 * @param volume -1.0f to 1.0f
	 * @param pan -1.0f to 1.0f
	 * @throws IllegalStateException=None notes unused
	 */
	@Override
	public Releasable play(float frequency, float volume, float pan, NoteListener[] listeners)
		{
		try
			{
			Note n = this.getAvailableNote();
			n.setFrequency(frequency);
			n.noteVolume = volume;
			// Maps pan from -1..1 to 0..1, so 0 becomes 0.5. read() weights the right channel by
			// pan and the left by 1 - pan.
			n.pan = (pan + 1.0f) / 2.0f;
			n.play(listeners);

			return n;
			}
		catch (IllegalStateException ise)
			{
			// When every voice is busy this new Note is returned. It is not in notes, so it is
			// never read and stays silent, and its release() does nothing because isPlaying is
			// false.
			return new Note();
			}
		}

	/**
	 * Get's an available note for playing
	 *
	 * @return the newly added note
	 * @throws IllegalStateException=None notes available
	 */
	private Note getAvailableNote() throws IllegalStateException
		{
		for (Note note : notes)
			{
			if (note.isAvailable)
				{
				note.isAvailable = false; //TODO: check if getting hit from multiple threads?
				return note;
				}
			}
		throw new IllegalStateException();
		}

	/**
	 * Releases a note
	 *
	 * @param toRelease is the note to release
	 */
	public void release(Releasable toRelease)
			{
			toRelease.release();

			}
	/**
	 * Releases a note
	 *
	 * @param frequency is the frequency of the note to release
	 */
	public Releasable release(float frequency) throws IllegalStateException
		{
		Releasable note = this.findNote(frequency);
		note.release();
		return note;
		}

	/**
	 * Finds a note
	 *
	 * @param frequency is the frequency of the note you want to find
	 * @return the note if it is found
	 * @throws IllegalStateException if it is not found
	 */
	private Releasable findNote(float frequency)
		{
		// This is an exact float match, and the first match in voice order wins. isPlaying stays
		// true through the release tail, so this may find a note that is already releasing.
		for(Note note : notes)
			if(note.isPlaying && note.frequency == frequency)
				return note;
		throw new IllegalStateException();
		}

	/**
	 * A single FM note voice
	 */
	private class Note implements Releasable
		{
		private final FMOp cOp1, cOp2, cOp3;
		private final FMOp mOp1, mOp2, mOp3;

		private float noteVolume;
		private float frequency;
		private float pan;
		private volatile boolean isPlaying = false;
		private volatile boolean isAvailable = false;
		private volatile Envelope currentCEnv;
		private volatile Envelope currentMEnv;
		private EnvCursor cEnvCursor;
		private EnvCursor mEnvCursor;
		private float modDepth1;
		private float modDepth2;
		private float modDepth3;
		private NoteListener[] listeners;

		@Override
		public boolean isPlaying() { return this.isPlaying; }
		private void setFrequency(float frequency)
			{
			this.frequency = frequency;
			// The two modulators are detuned in opposite directions by ratio and offset. At 440 Hz
			// they sit at about 438.61 and 441.39, which is 2.79 Hz apart.
			this.mOp1.setFrequency(frequency *.9989f - .91f);
			this.mOp2.setFrequency(frequency *1.0011f + .91f);
			this.mOp3.setFrequency(frequency);
			}

		Note()
			{
			this.cOp1 = new OpPML();
			this.cOp2 = new OpPML();
			this.cOp3 = new OpPML();
			this.mOp1 = new OpN();
			this.mOp2 = new OpN();
			this.mOp3 = new OpFB(170.0f);

			// Carrier frequencies are fixed here and setFrequency never changes them. Only the
			// modulators follow the note frequency.
			this.cOp1.setFrequency(1.0f);
			this.cOp2.setFrequency(1.32f);
			this.cOp3.setFrequency(1.2f);

			this.cEnvCursor = new EnvCursor();
			this.mEnvCursor = new EnvCursor();
			this.cEnvCursor.value = caEnvStartVal;
			this.mEnvCursor.value = maEnvStartVal;
			// Modulation depth is the same 300 for all three pairs and does not depend on volume.
			this.modDepth1 = this.modDepth2 = this.modDepth3 = 300.0f;
			this.isAvailable = true;
			}

		/**
		 * Plays the note, applying the appropriate envelope settings
		 *
		 * @param listeners
		 */
		private Releasable play(NoteListener[] listeners)
			{
			this.currentCEnv = caEnv;
			this.currentMEnv = maEnv;
			// Cursor values are not reset here; only the constructor sets them to the start
			// values.
			this.currentCEnv.initializeCursor(this.cEnvCursor, this.frequency);
			this.currentMEnv.initializeCursor(this.mEnvCursor, this.frequency);
			this.listeners = listeners;

			for(NoteListener listener : listeners)
				listener.noteStart(new PlayableNoteEvent(this));

			// Set last, so read() does not tick a voice before its envelopes and listeners are in
			// place.
			this.isPlaying = true;
			return this;
			}

		/**
		 * Exits the sustain portion of the envelopes
		 */
		@Override
		public void release()
			{
			// Releasing a voice that is not playing does nothing and fires no listener.
			if (isPlaying)
				{
				this.currentCEnv = crEnv;
				this.currentMEnv = mrEnv;
				this.currentCEnv.initializeCursor(this.cEnvCursor, this.frequency);
				this.currentMEnv.initializeCursor(this.mEnvCursor, this.frequency);

				for(NoteListener listener : this.listeners)
					listener.noteRelease(new PlayableNoteEvent(this));
				}
			}

		/**
		 * Updates the available notes by checking to see if the current note should be removed
		 */
		private void update()
			{
			// Only the release envelope finishing frees the voice. When the held carrier envelope
			// is done, the note keeps playing at its final level until release().
			if (this.currentCEnv == crEnv)
				{
				this.isPlaying = false;
				this.isAvailable = true;

				for(NoteListener listener : this.listeners)
					listener.noteEnd(new PlayableNoteEvent(this));
				}
			}

		/**
		 * Pumps the note
		 */
		private void read(float[] synthBuffer)
			{
			if (this.isPlaying)
				{
				this.currentCEnv.tick(this.cEnvCursor, this.frequency);
				this.currentMEnv.tick(this.mEnvCursor, this.frequency);

				// create mono & stereo output
				float noteVal = vmCarrier.get(this.cEnvCursor.value) * cOp1.get(vmModulator.get(this.mEnvCursor.value) * modDepth1 * mOp1.get());
				noteVal += vmCarrier.get(this.cEnvCursor.value) * cOp2.get(vmModulator.get(this.mEnvCursor.value) * modDepth2 * mOp2.get());
				// The third pair is mixed at a fifth of the level. The product is computed in
				// double and cast back to float.
				noteVal += (float) (vmCarrier.get(this.cEnvCursor.value) * .2 * cOp3.get(vmModulator.get(this.mEnvCursor.value) * modDepth3 * mOp3.get()));

				if (this.cEnvCursor.done)
					this.update();

				synthBuffer[1] += noteVal * this.noteVolume * this.pan;
				synthBuffer[0] += noteVal * this.noteVolume * (1.0f - this.pan);
				}
			}

		@Override
		public float getMainEnvelopeValue()
			{
			return this.cEnvCursor.value;
			}
		}
	}

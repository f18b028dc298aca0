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

public class HexaraChime implements Synth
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

	private volatile float synthMasterVolume = 0.8f;
	public void setMasterVolume(float volume)
		{
		this.synthMasterVolume = volume;
		}

	private final Note[] notes;

	private VolumeMap vmCarrier;
	private VolumeMap vmModulator;

	// Operator variables
	private final float c1EnvStartVal = 0.00f;
	private final float[] c1Rates    = { .005f, -.0002f,   -.000001f };
	private final float[] c1Levels   = { 1.0f,  .95f,      0.00f };
	private final float[] c1Scaling  = { 0.0f,  0.0f,      .002f };
	private final Envelope c1Envelope = new Envelope(c1Rates, c1Levels, c1Scaling);

	private final float[] crRates    = { -.00002f };
	private final float[] crLevels   = { 0.0f };
	private final float[] crScaling  = { 0.000f };

	private final Envelope crEnvelope = new Envelope(crRates, crLevels, crScaling);

	// Modulator variables
	private final float m1EnvStartVal = 0.00f;
	private final float[] m1Rates    = { .005f, -.00005f, -.000003f };
	private final float[] m1Levels   = { .99f,  .92f,     0.7f };
	private final float[] m1Scaling  = { 0.0f,  0.0f,      .003f };
	private final Envelope m1Envelope = new Envelope(m1Rates, m1Levels, m1Scaling);

	private final float[] mrRates    = { -.00001f };
	private final float[] mrLevels   = { 0.0f };
	private final float[] mrScaling  = { 0.000f };

	private final Envelope mrEnvelope = new Envelope(mrRates, mrLevels, mrScaling);

	private volatile float masterModDepth = 5;
	public void setModDepth(float modDepth) { this.masterModDepth = modDepth; }

	float[] synthBuffer = new float[2];


	/**
	 * Sets up a chiming synth
	 *
	 * @param numberOfVoices is the total number of notes that
	 * can be processed simultaneously
	 */
	public HexaraChime(int numberOfVoices)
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
		return this.play(frequency, 1.0f, 0.0f);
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
		return this.play(frequency, volume, 0.0f);
		}

	public Releasable play(float frequency, float volume, float pan)
		{
		// listeners is iterated without a null check, so an empty array stands in for no
		// listeners.
		NoteListener[] noListeners = new NoteListener[0];
		return play(frequency, volume, pan, noListeners);
		}

	/**
	 * Adds a note to the currently playing array of notes use this one
	 *
	 * @param frequency is the frequency of the new note
	 * @param volume -1.0f to 1.0f
	 * @param pan -1.0f to 1.0f
	 * @throws IllegalStateException=None notes unused
	 */
	@Override
	public Releasable play(float frequency, float volume, float pan, NoteListener[] listeners)
		{
		// When every voice is busy this Note is returned instead. It is not in notes, so it is
		// never read and stays silent, and its release() does nothing because isPlaying is false.
		Note n = new Note();
		try
			{
			n = getAvailableNote();
			}
		catch (IllegalStateException ise)
			{
			// TODO: thread to "steal" a note after a timeout?
			return n;
			}

		n.setFrequency(frequency);
		n.noteVolume = volume;
		// Louder notes get deeper modulation, with masterModDepth as the floor. Volume 1.0 gives
		// 250 - 20 = 230 and volume 0.1 gives 5, so at the default masterModDepth of 5, anything
		// below about 0.1 uses 5.
		n.modDepth = Math.max(masterModDepth, (250.0f * volume) - 20);
		// Maps pan from -1..1 to 0..1, so 0 becomes 0.5. The mix weights the right channel by pan
		// and the left by 1 - pan, so -1 is left only.
		n.pan = (pan + 1.0f) / 2.0f;

		return n.play(listeners);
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
				note.isAvailable = false;//TODO: check if getting hit from multiple threads?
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
	public Releasable release(Releasable toRelease)
		{
		toRelease.release();
		return toRelease;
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
		private final FMOp carrierOp1, carrierOp2, carrierOp3, modulatorOp1, modulatorOp2, modulatorOp3;

		private float noteVolume;
		private float frequency;
		private float pan;
		private float volFactor;
		private volatile boolean isPlaying = false;
		private volatile boolean isAvailable = false;

		private volatile Envelope currentC1Env;
		private volatile Envelope currentM1Env;
		private EnvCursor c1EnvCursor;
		private EnvCursor m1EnvCursor;

		private NoteListener[] listeners;
		private PlayHandle handle;

		@Override
		public boolean isPlaying() {
			return this.isPlaying;
			}
		private float modDepth;

		private void setFrequency(float frequency)
			{
			this.frequency = frequency;
			this.carrierOp1.setFrequency(frequency);
			this.carrierOp2.setFrequency(frequency * 1.005f);
			this.carrierOp3.setFrequency(frequency * .996f);
			this.modulatorOp1.setFrequency(frequency * 2.36f);
			this.modulatorOp2.setFrequency(frequency * 3.54f);
			this.modulatorOp3.setFrequency(frequency * 5.90f);
			}

		Note()
			{
			this.isPlaying = false;
			this.carrierOp1 = new OpPML();
			this.carrierOp2 = new OpPML();
			this.carrierOp3 = new OpPML();
			this.modulatorOp1 = new OpN();
			this.modulatorOp2 = new OpN();
			this.modulatorOp3 = new OpN();
			this.c1EnvCursor = new EnvCursor();
			this.m1EnvCursor = new EnvCursor();
			this.c1EnvCursor.value = c1EnvStartVal;
			this.m1EnvCursor.value = m1EnvStartVal;
			this.isAvailable = true;
			}

		/**
		 * Plays the note, applying the appropriate envelope settings
		 *
		 * @param listeners
		 */
		private Releasable play(NoteListener[] listeners)
			{
			this.currentC1Env = c1Envelope;
			this.currentM1Env = m1Envelope;
			this.listeners = listeners;
			// Voices are reused, so both cursors are put back to their start values before the
			// envelopes are initialized.
			this.c1EnvCursor.value = c1EnvStartVal;
			this.m1EnvCursor.value = m1EnvStartVal;
			// Scales the value passed to tick in read(). Volume 1.0 gives 0.9 * 16 = 14.4, and any
			// volume at or below 0.1625 gives 1, so quiet notes pass plain frequency.
			volFactor = Math.max(1.0f, (noteVolume - .1f) * 16.0f);
			this.currentC1Env.initializeCursor(this.c1EnvCursor, this.frequency);
			this.currentM1Env.initializeCursor(this.m1EnvCursor, this.frequency);
			this.handle = new PlayHandle(this);
			for(NoteListener listener : listeners)
				listener.noteStart(new PlayableNoteEvent(this));
			// Set last, so read() does not tick a voice whose envelopes and listeners are not yet
			// in place.
			this.isPlaying = true;
			return this.handle;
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
				// Under the voice's lock, as read() ticks, so a release from another thread never
				// swaps envelopes or resets cursors in the middle of a tick.
				synchronized (this)
					{
					this.currentC1Env = crEnvelope;
					this.currentM1Env = mrEnvelope;
					this.currentC1Env.initializeCursor(this.c1EnvCursor, this.frequency);
					this.currentM1Env.initializeCursor(this.m1EnvCursor, this.frequency);
					}
				for(NoteListener listener : this.listeners)
					listener.noteRelease(new PlayableNoteEvent(this));
				}
			}

		/**
		 * Marks the note as finished and available again
		 */
		private void update()
			{
			this.handle.end();
			this.isPlaying = false;
			this.isAvailable = true;
			for(NoteListener listener : this.listeners)
				listener.noteEnd(new PlayableNoteEvent(this));
			}

		/**
		 * Pumps the note
		 */
		private void read(float[] synthBuffer)
			{
			if (this.isPlaying)
				{
				// Both envelopes tick with frequency times volFactor, so the same pitch at a
				// different volume passes a different value.
				synchronized (this)
					{
					this.currentC1Env.tick(this.c1EnvCursor, this.frequency * this.volFactor);
					this.currentM1Env.tick(this.m1EnvCursor, this.frequency * this.volFactor);
					}
					
				// create mono & stereo output
				float noteVal = vmCarrier.get(this.c1EnvCursor.value) * carrierOp1.get(vmModulator.get(this.m1EnvCursor.value) * modDepth * modulatorOp1.get());
				noteVal += vmCarrier.get(this.c1EnvCursor.value) * carrierOp2.get(vmModulator.get(this.m1EnvCursor.value) * modDepth * modulatorOp2.get());
				// Either envelope finishing frees the voice, the held one whose last level is 0 or
				// the release one, so a chime ends by itself without release(). The sample
				// computed above is still mixed after update().
				if (this.c1EnvCursor.done)
					this.update();

				synthBuffer[1] += noteVal * this.noteVolume * this.pan;
				synthBuffer[0] += noteVal * this.noteVolume * (1.0f - this.pan);
				}
			}

		@Override
		public float getMainEnvelopeValue()
			{
			return this.c1EnvCursor.value;
			}
		}
	}

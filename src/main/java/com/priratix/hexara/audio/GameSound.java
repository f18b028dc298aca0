/*
 * Builds and drives a game's audio: one mixer carrying chime, drone, gong, shimmer and a short
 * percussive track, plus a modulated effect fed by the drone and a stereo chorus fed by the
 * shimmer, chimes and gong. The constructor must run first, because it assigns the static fields
 * that every static method reads; calling one earlier throws a NullPointerException, and a second
 * instance replaces them all. Notes are either played directly or scheduled as AudioEvent arrays
 * whose offsets are sample counts, with 44100 being one second. The tension level tunes chime
 * modulation, wind-chime density and the effect together.
 */
package com.priratix.hexara.audio;

import core.PFAudioMixer;
import core.PFMixerTrack;

import effects.Effectron;
import effects.StereoChorus;

import events.AudioEvent;
import events.NoteListener;
import events.PlayCommand;
import events.ReleaseCommand;

import java.io.IOException;

import javax.sound.sampled.UnsupportedAudioFileException;

import static midi.PitchFunctions.getHertzFromMidi;

public class GameSound {
	
	// audio engine components
	private static PFAudioMixer mixer;
	private static HexaraCirrus cirrus;
	private static volatile HexaraGong gong;
	private static HexaraChime chimes;
	private static HexaraKatuk dink;
	private static HexaraShimmer shimmer;
	
	private static WindChimeExecutor windChime;
	
	/**
	 * Kept per instance so setChimesPolyphony can rebuild the wind-chime executor with the same
	 * pitches.
	 */
	private int[] chimePitches;
	private static Effectron eff;

	private static StereoChorus chorus;

	/**
	 * Built once in the constructor and rescheduled unchanged by each start or stop of the pad
	 * loop.
	 */
	private static AudioEvent[] playDroneEvents;
	private static AudioEvent[] releaseDroneEvents;
	/**
	 * Eight slots: seven gong notes and a final release event at index 7, refilled on every
	 * completion cue.
	 */
	private static AudioEvent[] gongCompletion;
	private static AudioEvent[] playShimmerEvents;
	
	private static float[] gongPitches;
	private static float[] gongCompletionVolumes;
	
	private static float[] gongPans;
	private static float[] shimmerPans;
	private static float[] shimmerPitches;
	public static boolean isDronePlaying;
	public boolean isFlangerPlaying;
	public static boolean isWindchimePlaying;
	
	/**
	 * Remembered so setChimesPolyphony can reapply the same settings to a rebuilt chime track.
	 */
	private static int tensionLevel;
	
    /**
     * The mixer is stopped around the change and restarted with start(null), so every running
     * track pauses briefly.
     */
    public void addMixerTrack(PFMixerTrack track){
		mixer.stop();
        mixer.addTrack(track);
		mixer.start( null);    		
    }
    
    // note: this method will stop and restart the mixer - may or may not matter 
    // as long as the track isn't discontinuous    
    public void removeMixerTrack(PFMixerTrack track){
		mixer.stop();
        mixer.removeTrack(track);
		mixer.start( null);    		
    }
    
    public GameSound() throws IOException, UnsupportedAudioFileException{
		// initialize mixer and add desired tracks

		mixer = new PFAudioMixer();

		chimes = new HexaraChime(16); // polyphony param sets buffer size to higher power of 2 >= param
		chimes.setModDepth(5.0f);
		chimes.setMasterVolume(0.19f);
		mixer.addTrack(chimes);
		// The track is added to the mixer but left silent until setChimesTrack or the opening cue
		// turns it on.
		chimes.setRunning(false);

		// Each frequency is cast to int, so the fractional part of the hertz value is dropped.
		chimePitches = new int[7];
		chimePitches[0] = (int)(getHertzFromMidi(55));
		chimePitches[1] = (int)(getHertzFromMidi(57));
		chimePitches[2] = (int)(getHertzFromMidi(60));
		chimePitches[3] = (int)(getHertzFromMidi(62));
		chimePitches[4] = (int)(getHertzFromMidi(64));
		chimePitches[5] = (int)(getHertzFromMidi(67));
		chimePitches[6] = (int)(getHertzFromMidi(69));
		
		windChime = new WindChimeExecutor(mixer, chimes, chimePitches);
		windChime.setEventsInPeriod(4);

		cirrus = new HexaraCirrus(6); // polyphony param sets buffer size to higher power of 2 >= param
		cirrus.setMasterVolume(0.45f);
		mixer.addTrack(cirrus);
		cirrus.setRunning(false);

		// for types of pitches and level of playback:
		float[] dronePitches = new float[6];
		// The array holds floats, but each value is truncated to whole hertz first.
		dronePitches[0] = (int)(getHertzFromMidi(21));
		dronePitches[1] = (int)(getHertzFromMidi(28));
		dronePitches[2] = (int)(getHertzFromMidi(31));
		dronePitches[3] = (int)(getHertzFromMidi(33));
		dronePitches[4] = (int)(getHertzFromMidi(38));
		dronePitches[5] = (int)(getHertzFromMidi(40));
	
		float[] dronePans = new float[6];
		dronePans[0] = -0.2f;
		dronePans[1] =  0.2f;
		dronePans[2] = -0.4f;
		dronePans[3] =  0.4f;
		dronePans[4] = -0.6f;
		dronePans[5] =  0.6f;
	
		playDroneEvents = new AudioEvent[6];
		ReleaseCommand[] releaseCommands = new ReleaseCommand[6];
		releaseDroneEvents = new AudioEvent[6];

		// Voice i gets volume 0.09 - 0.01*i (0.09 down to 0.04) and starts i*22050 samples in,
		// half a second apart. Its ReleaseCommand is shared with the matching release event, so
		// stopPadLoop ends exactly these notes, all at offset 0.
		for (int i = 0; i < 6; i++){

			// build releaseCommand here, store and give to playDrone and releaseDrone
			releaseCommands[i] = new ReleaseCommand(null);

			playDroneEvents[i] = new AudioEvent(
					new PlayCommand(cirrus, dronePitches[i], 0.09f - (i * 0.01f), 
									dronePans[i], releaseCommands[i], null),
					  i * 22050);

			releaseDroneEvents[i] = new AudioEvent(releaseCommands[i], 0); 

		}
	
		eff = new Effectron();
		// A buffer of 2^10 = 1024.
		eff.setBufferSize((int)Math.pow(2,10));
		eff.initVariableModulator(28.0f, 96.0f, 160, 0.65f);
		eff.setFeedback( 0.45f ); 
		
		eff.patchIn(cirrus, 0.5f); // sends signal to track in own pipeline
	
		mixer.addTrack(eff); 
		
		// Stays off until the opening cue or setFlangerTrack enables it.
		eff.setRunning(false);
		
		// The drone's pitches plus MIDI 36, ordered from high to low so the cues descend.
		gongPitches = new float[7];
		gongPitches[0] = (int)(getHertzFromMidi(40));
		gongPitches[1] = (int)(getHertzFromMidi(38));
		gongPitches[2] = (int)(getHertzFromMidi(36));
		gongPitches[3] = (int)(getHertzFromMidi(33));
		gongPitches[4] = (int)(getHertzFromMidi(31));
		gongPitches[5] = (int)(getHertzFromMidi(28));
		gongPitches[6] = (int)(getHertzFromMidi(21));

		gong = new HexaraGong(gongPitches);
		gong.setModDepth(30.0f);

		gongPans = new float[7];
		gongPans[0] = -0.6f;
		gongPans[1] = -0.4f;
		gongPans[2] = -0.2f;
		gongPans[3] =  0.2f;
		gongPans[4] =  0.4f;
		gongPans[5] =  0.6f;
		gongPans[6] =  0.0f;
	
		// Volumes rise as the pitch falls, from 0.15 on the highest gong to 0.22 on the lowest
		// three.
		gongCompletionVolumes = new float[7];
		gongCompletionVolumes[0] = 0.15f;
		gongCompletionVolumes[1] = 0.17f;
		gongCompletionVolumes[2] = 0.19f;
		gongCompletionVolumes[3] = 0.21f;
		gongCompletionVolumes[4] = 0.22f;
		gongCompletionVolumes[5] = 0.22f;
		gongCompletionVolumes[6] = 0.22f;

		gongCompletion = new AudioEvent[8];
	
		mixer.addTrack(gong);
	
		shimmer = new HexaraShimmer(5); 
		shimmer.setMasterVolume(0.4f);
		shimmer.setModDepth(100.0f);
		
		mixer.addTrack(shimmer);
	
		shimmer.setRunning(false);
	
		shimmerPitches = new float[5];
		shimmerPitches[0] = (int)(getHertzFromMidi(69));
		shimmerPitches[1] = (int)(getHertzFromMidi(71));
		shimmerPitches[2] = (int)(getHertzFromMidi(72));
		shimmerPitches[3] = (int)(getHertzFromMidi(74));
		shimmerPitches[4] = (int)(getHertzFromMidi(76));
	
		shimmerPans = new float[5];
		shimmerPans[0] = -0.2f;
		shimmerPans[1] = -0.1f;
		shimmerPans[2] =  0.0f;
		shimmerPans[3] =  0.1f;
		shimmerPans[4] =  0.2f;
	

		playShimmerEvents = new AudioEvent[5];

		dink = new HexaraKatuk(1); // param sets buffer size to higher power of 2 >= param
		mixer.addTrack(dink);
		dink.setRunning(false);
	
		chorus = new StereoChorus(); 
		chorus.setBufferFrameSize(256); 
		chorus.setModulation(22050,48,96);
		chorus.patchIn( shimmer, 0.2f); // sends signal to track in own pipeline
		chorus.patchIn( chimes, 0.4f); // sends signal to track in own pipeline
		chorus.patchIn( gong, 0.2f ); // send signal to track in own chain
		
		// The chorus is started only after all three sources are patched in.
		chorus.start();

		mixer.addTrack( chorus );
		// Runs before the mixer starts, so chimes, windChime and eff must already be assigned.
		setTensionLevel(0);
		
		mixer.start( null);
	}
		
	public static Class<?> getShimmerClass(){
		return shimmer.getClass();
	}
	
	/**
	 * Returns the runtime class of the current gong track.
	 */
	public static Class<?> getGongClass(){
		return gong.getClass();
	}
	
	public static void setDroneTrack(boolean running){
		cirrus.setRunning(running);
	}
	
	public static void setFlangerTrack(boolean running){
		eff.setRunning(running);
	}

	public static void setChimesTrack(boolean running){
		chimes.setRunning(running);
	}
	
	public static void setGongsTrack(boolean running){
		gong.setRunning(running);
	}

	public static void setShimmerTrack(boolean running){
		shimmer.setRunning(running);
	}

	public static void setDinkTrack(boolean running){
		dink.setRunning(running);
	}
	
	public static void setChorusTrack(boolean running){
		System.out.println("GameSound.setChorusTrack, running:" + running);
		chorus.setRunning(running);
	}
	
	/**
	 * The old chime track is detached from both the mixer and the chorus before it is replaced. If
	 * the 500 ms sleep is interrupted, the trace is printed and the rebuild goes on. The new track
	 * starts at mod depth 4 and volume 0.10, not the constructor's 5 and 0.19, and setTensionLevel
	 * then overwrites the mod depth.
	 */
	public void setChimesPolyphony(int polyphony){
		System.out.println("GameSound.setChimesPolyphony int:" + polyphony);

		mixer.stop();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		mixer.removeTrack(chimes);
		chorus.patchOut(chimes);

		// Every later chime call must go through this new track. The wind-chime executor is
		// rebuilt because the old one holds the replaced track; the old one is stopped.
		chimes = new HexaraChime(polyphony); // polyphony param sets buffer size to higher power of 2 >= param
		chimes.setModDepth(4.0f);
		chimes.setMasterVolume(0.10f);
		mixer.addTrack(chimes);
		chorus.patchIn(chimes, 0.4f);
		chorus.start();
		
		windChime.stop();
		windChime = new WindChimeExecutor(mixer, chimes, chimePitches);
		windChime.setEventsInPeriod(4);
		
		setTensionLevel(tensionLevel); // call to update chimes with proper tension parameters
	
		mixer.start(null);
	
		// The new executor is started only if the wind chime was playing before the rebuild.
		if (isWindchimePlaying) windChime.start();
	}
	
	/**
	 * Each call schedules the same six drone events again; the flag only records the last request.
	 */
	public static void startPadLoop(){
		mixer.scheduleASAP(playDroneEvents);
		isDronePlaying = true;
	}

	public static void stopPadLoop(){
		mixer.scheduleASAP(releaseDroneEvents);
		isDronePlaying = false;
	}
	
	public static void startWindChime(){
		windChime.start();
		isWindchimePlaying = true;
	}
	
	public static void stopWindChime(){
		windChime.stop();
		isWindchimePlaying = false;
	}

	/* 
	 * @level: expects values from 0-5 in ramping order of "tension"
	 */
	public static void setTensionLevel( int level){
		tensionLevel = level;
		switch (level){
		case 0:
			chimes.setModDepth(2.0f);
			windChime.setVolume(0.08f);
			windChime.setPeriod(40000);
			windChime.setEventsInPeriod(1);
			eff.setModPeriod(28.0f);
			eff.setFeedback(0.42f);
			break;
		case 1:
			chimes.setModDepth(3.0f);
			windChime.setVolume(0.09f);
			windChime.setPeriod(60000);
			windChime.setEventsInPeriod(2);
			eff.setModPeriod(24.0f);
			eff.setFeedback(0.45f);
			break;
		case 2:
			chimes.setModDepth(4.0f);
			windChime.setVolume(0.10f);
			windChime.setPeriod(100000);
			windChime.setEventsInPeriod(4);
			eff.setModPeriod(20.0f);
			eff.setFeedback(0.45f);
			break;
		case 3:
			chimes.setModDepth(5.0f);
			windChime.setVolume(0.11f);
			windChime.setPeriod(80000);
			windChime.setEventsInPeriod(4);
			eff.setModPeriod(16.0f);
			eff.setFeedback(0.45f);
			break;
		case 4:
			chimes.setModDepth(7.0f);
			windChime.setVolume(0.12f);
			windChime.setPeriod(72000);
			windChime.setEventsInPeriod(4);
			eff.setModPeriod(12.0f);
			eff.setFeedback(0.60f);
			break;
		case 5: 
			chimes.setModDepth(10.0f);
			windChime.setVolume(0.14f);
			windChime.setPeriod(50000);
			windChime.setEventsInPeriod(4);
			eff.setModPeriod(8.0f);
			eff.setFeedback(0.78f);
			break;
		default:
			System.out.println("GameSound.setWindChimeLevel warning input out of range:" + level);
			break;
		}
	}
	
	public static void playScrollGong(int scrollCued, NoteListener[] noteListener){
		
		// This depth persists after the call until a cue sets it to 120. An unknown scroll number
		// still changes it, even though no note plays.
		gong.setModDepth(60.0f);
		
		// Scrolls 0 to 5 map to gong indexes 0 to 5, so the lowest pitch at index 6 is never
		// played here.
		switch (scrollCued){
		case 0:
			gong.play(gongPitches[0],0.25f,gongPans[0],noteListener);
			break;
		case 1:
			gong.play(gongPitches[1],0.25f,gongPans[1],noteListener);
			break;
		case 2:
			gong.play(gongPitches[2],0.25f,gongPans[2],noteListener);
			break;
		case 3:
			gong.play(gongPitches[3],0.25f,gongPans[3],noteListener);
			break;
		case 4:
			gong.play(gongPitches[4],0.25f,gongPans[4],noteListener);
			break;
		case 5:
			gong.play(gongPitches[5],0.25f,gongPans[5],noteListener);
			break;
		default:
			System.out.println("not a scroll number");
			break;
		}
	}
		
	/********************************************************************/
	// game-specific methods
	/********************************************************************/
	
	public static void playOpeningCue(NoteListener[][] noteListeners){
		System.out.println("GS, playOpeningCue called:" + System.currentTimeMillis());
		AudioEvent[] openingCue = new AudioEvent[8]; 
		ReleaseCommand rc = new ReleaseCommand(null);
		
		// Offsets below are in samples, so 44100 delays everything by one second.
		int pause = 44100; // 1 sec pause before start

		// The six gongs start 26460 samples (0.6 s) apart: 44100, 70560 and so on up to 176400.
		// Each has its own ReleaseCommand that is never scheduled. noteListeners needs at least
		// seven rows.
		for (int i = 0; i < 6; i++){
			openingCue[i] = new AudioEvent(
				new PlayCommand(gong,gongPitches[i],gongCompletionVolumes[i],gongPans[i],
				new ReleaseCommand(null), noteListeners[i]), (i * 26460) + pause);
		}
		
		// The lowest gong comes in at 229320 and shares rc with the event at index 7, which
		// releases it at 388080.
		openingCue[6] = new AudioEvent(new PlayCommand(gong,gongPitches[6],gongCompletionVolumes[6],gongPans[6],rc, noteListeners[6]), 185220 + pause);
		openingCue[7] = new AudioEvent(rc, 343980 + pause );

		gong.setModDepth(120.0f);
		mixer.scheduleASAP( openingCue );
		// Enables chimes, drone, effect and percussion. The gong, shimmer and chorus running
		// states are left as they were.
		chimes.setRunning(true);
		cirrus.setRunning(true);
		eff.setRunning(true);
		dink.setRunning(true);
	}
	
	public static void playCompletionCue(NoteListener[][] noteListeners){
		gong.setModDepth(120.0f);
		ReleaseCommand rc = new ReleaseCommand(null);
		
		// There is no lead-in pause here, so gong i starts at i*26460. Slot 6 is rebuilt on the
		// next line so that it carries rc.
		for (int i = 0; i < 7; i++){
			gongCompletion[i] = new AudioEvent(
			new PlayCommand(gong,gongPitches[i],gongCompletionVolumes[i],gongPans[i],
			new ReleaseCommand(null), noteListeners[i]), i * 26460);
		}
		
		gongCompletion[6] = new AudioEvent(new PlayCommand(gong,gongPitches[6],gongCompletionVolumes[6],gongPans[6],rc, noteListeners[6]), 185220);
		// Releases only the lowest gong, 264600 samples in; the other notes keep their own
		// unscheduled releases.
		gongCompletion[7] = new AudioEvent(rc, 264600 ); 

		// The static array is refilled on each call, so a second cue rebuilds the events the first
		// one scheduled.
		mixer.scheduleASAP( gongCompletion );
	}
	
	public static void playDink(float pan){
		// A single fixed-pitch tap at volume 0.08 with an empty listener array.
		dink.play((int)(getHertzFromMidi(71)), 0.08f, pan, new NoteListener[0]);
	}

	public static void playShimmer(NoteListener[] noteListener){
	
		// Four notes 4000 samples apart, with volume falling from 0.09 to 0.06.
		for (int i = 0; i < 4; i++){
			playShimmerEvents[i] = new AudioEvent(
					new PlayCommand(shimmer, shimmerPitches[i], 0.09f - (i * 0.01f), 
									shimmerPans[i],  new ReleaseCommand(null), null),
									i * 4000);
		}
	
		// The fifth note lands at 16000 samples and is the only one given the caller's listeners.
		playShimmerEvents[4] = new AudioEvent(
			new PlayCommand(shimmer, shimmerPitches[4], 0.09f - (4 * 0.01f), shimmerPans[4],  new ReleaseCommand(null), noteListener), 16000);
		mixer.scheduleASAP( playShimmerEvents );
	}
		
	/**
	 * Only the mixer is stopped; the static fields stay assigned.
	 */
	public void terminate(){
	    mixer.stop();
	}			
}

package peldeVel;

import core.PFMixerTrack;

import effects.PFPeekable;

import events.Playable;

/**
 * A Synth is a mixer track which can be played and peeked.
 */
public interface Synth extends PFMixerTrack, Playable, PFPeekable {
}

package com.mivorio.dev726867.app852413;

/**
 * Contains enum definitions for playback-related classes.
 */
public final class PlaybackStates {

    /**
     * Playback states, listed from stopped through preparing and playing to paused.
     */
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}

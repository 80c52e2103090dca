package com.mivorio.dev771023.app928498;

/**
 * PlaybackState ordinals follow the declaration order Stopped, Preparing, Playing, Paused, so
 * reordering the constants changes them.
 */
public final class PlaybackController {
    /**
     * Whether playback is stopped, preparing, playing or paused.
     */
    enum PlaybackState {
        /**
         * Playback is stopped.
         */
        Stopped,

        /**
         * Playback is being prepared.
         */
        Preparing,

        /**
         * Playback is running.
         */
        Playing,

        /**
         * Playback is paused.
         */
        Paused
    }

}

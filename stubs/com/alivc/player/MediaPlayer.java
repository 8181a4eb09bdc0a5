/*
 * Stand-in for the player SDK's player interface (stubs/): media types, scaling modes and the
 * events a player reports.
 */
package com.alivc.player;

public interface MediaPlayer {

    enum MediaType {
        Live, Vod
    }

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT, VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerPlayingListener {
        void onPlaying();
    }

    interface MediaPlayerPausedListener {
        void onPaused();
    }

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerStoppedListener {
        void onStopped();
    }

    interface MediaPlayerErrorListener {
        void onError(int code, String msg);
    }

    interface MediaPlayerSeekCompleteListener {
        void onSeekCompleted();
    }

    interface MediaPlayerVideoSizeChangeListener {
        void onVideoSizeChange(int width, int height);
    }

    /** what: 701 buffering starts, 702 buffering ends, 3 first frame shown. */
    interface MediaPlayerInfoListener {
        void onInfo(int what, int extra);
    }
}

/*
 * Stand-in for the player SDK's player (stubs/): it hands on to android.media.MediaPlayer for
 * prepare, play, pause, seek, position, duration, size and completion, and reports the events
 * to the listeners set on it. The SDK's own decoders and its cloud key check are not rebuilt.
 */
package com.alivc.player;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;

public class AliVcMediaPlayer implements MediaPlayer {
    private static AccessKeyCallback sAccessKeyCallback;

    private final android.media.MediaPlayer mPlayer = new android.media.MediaPlayer();
    private MediaPlayerPreparedListener mPreparedListener;
    private MediaPlayerPlayingListener mPlayingListener;
    private MediaPlayerPausedListener mPausedListener;
    private MediaPlayerCompletedListener mCompletedListener;
    private MediaPlayerStoppedListener mStoppedListener;
    private MediaPlayerErrorListener mErrorListener;
    private MediaPlayerSeekCompleteListener mSeekCompleteListener;
    private MediaPlayerVideoSizeChangeListener mVideoSizeChangeListener;
    private MediaPlayerInfoListener mInfoListener;
    private MediaType mMediaType = MediaType.Vod;
    private VideoScalingMode mScalingMode = VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private int mDecoder = 1;
    private int mTimeout = 5000;
    private int mMaxBufferDuration = 5000;
    private boolean mMute;

    /** Keeps the callback that gives the access key when the player needs it. */
    public static void init(Context context, String businessId, AccessKeyCallback callback) {
        sAccessKeyCallback = callback;
    }

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        mPlayer.setDisplay(surfaceView.getHolder());
        mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
            }
        });
        mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (mCompletedListener != null) {
                    mCompletedListener.onCompleted();
                }
            }
        });
        mPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                error(what, "media error " + what + " (" + extra + ")");
                return true;
            }
        });
        mPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                if (mSeekCompleteListener != null) {
                    mSeekCompleteListener.onSeekCompleted();
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                if (mVideoSizeChangeListener != null) {
                    mVideoSizeChangeListener.onVideoSizeChange(width, height);
                }
            }
        });
        mPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                if (mInfoListener != null) {
                    mInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });
    }

    private void error(int code, String msg) {
        if (mErrorListener != null) {
            mErrorListener.onError(code, msg);
        }
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setPlayingListener(MediaPlayerPlayingListener listener) {
        mPlayingListener = listener;
    }

    public void setPausedListener(MediaPlayerPausedListener listener) {
        mPausedListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        mCompletedListener = listener;
    }

    public void setStoppedListener(MediaPlayerStoppedListener listener) {
        mStoppedListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        mErrorListener = listener;
    }

    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    public void setVideoSizeChangeListener(MediaPlayerVideoSizeChangeListener listener) {
        mVideoSizeChangeListener = listener;
    }

    public void setInfoListener(MediaPlayerInfoListener listener) {
        mInfoListener = listener;
    }

    /** Asks for the access key, then loads the url and prepares it; a failure goes to the error listener. */
    public void prepareToPlay(String url) {
        if (sAccessKeyCallback == null || sAccessKeyCallback.getAccessToken() == null) {
            error(4004, "no access key: call init first");
            return;
        }
        try {
            mPlayer.reset();
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            error(4001, "cannot open " + url + ": " + e.getMessage());
        }
    }

    public void play() {
        try {
            mPlayer.start();
        } catch (IllegalStateException e) {
            error(4005, "not prepared");
            return;
        }
        if (mPlayingListener != null) {
            mPlayingListener.onPlaying();
        }
    }

    public void pause() {
        try {
            mPlayer.pause();
        } catch (IllegalStateException e) {
            error(4005, "not playing");
            return;
        }
        if (mPausedListener != null) {
            mPausedListener.onPaused();
        }
    }

    public void reset() {
        mPlayer.reset();
    }

    /** Stops and frees the player; it takes no more calls. */
    public void destroy() {
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
            // nothing was playing
        }
        mPlayer.release();
        if (mStoppedListener != null) {
            mStoppedListener.onStopped();
        }
    }

    public void seekTo(int msec) {
        try {
            mPlayer.seekTo(msec);
        } catch (IllegalStateException e) {
            error(4005, "not prepared");
        }
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public void setVideoSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void releaseVideoSurface() {
        mPlayer.setSurface(null);
    }

    /** The surface's size changed: the picture follows it by itself. */
    public void setSurfaceChanged() {
    }

    public void enableNativeLog() {
    }

    public void setDefaultDecoder(int decoder) {
        mDecoder = decoder;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void setMaxBufferDuration(int duration) {
        mMaxBufferDuration = duration;
    }

    public void setMuteMode(boolean mute) {
        mMute = mute;
        mPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    public void setMediaType(MediaType type) {
        mMediaType = type;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        mScalingMode = mode;
    }

    public VideoScalingMode getVideoScalingMode() {
        return mScalingMode;
    }
}

/*
 * Wraps one AliVcMediaPlayer and, once registAllListener has run, forwards each of the player's
 * nine listener callbacks to the script through a single stored callback context. Each listener
 * calls send with an event name and, for error, size and info events, key and value pairs. send
 * builds the JSON answer and passes it to the current context. The context can be set before or
 * after the listeners are registered, because send reads it only when an event fires.
 */
package com.dorrobex.aliyunLive;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers every player listener and sends each event to the script as
 * {eventType: "...", ...values}, on the context kept open by addEventListener.
 */
public class MediaPlayerListenerManager {
    private final AliVcMediaPlayer mMediaPlayer;
    /**
     * Each setCallbackContext replaces the previous value, so only the context from the latest
     * call gets events.
     */
    private UZModuleContext mCallbackContext;

    public MediaPlayerListenerManager(AliVcMediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setCallbackContext(UZModuleContext callbackContext) {
        mCallbackContext = callbackContext;
    }

    /**
     * Call this once after the player is made; the player's events before this call are not
     * forwarded.
     */
    public void registAllListener() {
        mMediaPlayer.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                send("prepared");
            }
        });
        mMediaPlayer.setPlayingListener(new MediaPlayer.MediaPlayerPlayingListener() {
            @Override
            public void onPlaying() {
                send("play");
            }
        });
        mMediaPlayer.setPausedListener(new MediaPlayer.MediaPlayerPausedListener() {
            @Override
            public void onPaused() {
                send("pause");
            }
        });
        mMediaPlayer.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                send("completion");
            }
        });
        mMediaPlayer.setStoppedListener(new MediaPlayer.MediaPlayerStoppedListener() {
            @Override
            public void onStopped() {
                send("stopped");
            }
        });
        mMediaPlayer.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            @Override
            public void onError(int code, String msg) {
                // For example, onError(4, "timeout") sends
                // {"eventType":"error","code":4,"msg":"timeout"}.
                send("error", "code", code, "msg", msg);
            }
        });
        mMediaPlayer.setSeekCompleteListener(new MediaPlayer.MediaPlayerSeekCompleteListener() {
            @Override
            public void onSeekCompleted() {
                send("seekComplete");
            }
        });
        mMediaPlayer.setVideoSizeChangeListener(new MediaPlayer.MediaPlayerVideoSizeChangeListener() {
            @Override
            public void onVideoSizeChange(int width, int height) {
                send("videoSizeChange", "width", width, "height", height);
            }
        });
        mMediaPlayer.setInfoListener(new MediaPlayer.MediaPlayerInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                send("info", "what", what, "extra", extra);
            }
        });
    }

    /**
     * Events before addEventListener, or without it, go nowhere.
     */
    private void send(String eventType, Object... keysAndValues) {
        if (mCallbackContext == null) {
            return;
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("eventType", eventType);
            // Arguments are read in key and value pairs, (0,1), (2,3) and so on; an odd trailing
            // key is skipped. Every caller here passes String literals as keys, which the cast
            // needs.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                ret.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The false argument is passed on each event, so the same context answers every time.
        mCallbackContext.success(ret, false);
    }
}

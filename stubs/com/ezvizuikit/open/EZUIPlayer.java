/*
 * Stand-in for the camera cloud player (stubs/). startPlay on a player that is not prepared
 * checks the app key, the token and the ezopen:// url and fails through onPlayFail, or prepares
 * (for .rec urls the record files, an hour each, come from the url's begin/end, yyyyMMddHHmmss)
 * and calls onPrepared; startPlay on a prepared player plays: onPlaySuccess, then onPlayTime every
 * second of the clock (from begin for records, or from the time a seek asked for; the clock's
 * time for live). No video is fetched: the picture is a plain panel that says what plays.
 */
package com.ezvizuikit.open;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.videogo.openapi.bean.EZRecordFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EZUIPlayer extends FrameLayout {

    public interface EZUIPlayerCallBack {
        void onPlaySuccess();

        void onPlayFail(EZUIError error);

        void onVideoSizeChange(int width, int height);

        void onPrepared();

        void onPlayTime(Calendar calendar);

        void onPlayFinish();
    }

    private static final long TICK_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mPicture;
    private View mLoadingView;
    private String mUrl;
    private EZUIPlayerCallBack mCallBack;
    private boolean mPrepared;
    private boolean mPlaying;
    private List<EZRecordFile> mPlayList;
    private Calendar mPlayTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            Calendar time;
            if (mPlayList == null) {
                time = Calendar.getInstance();
            } else {
                mPlayTime.add(Calendar.MILLISECOND, (int) TICK_MS);
                time = (Calendar) mPlayTime.clone();
                if (!time.before(mPlayList.get(mPlayList.size() - 1).getEndTime())) {
                    mPlaying = false;
                    mCallBack.onPlayFinish();
                    return;
                }
            }
            mCallBack.onPlayTime(time);
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public EZUIPlayer(Context context) {
        super(context);
        mPicture = new TextView(context);
        mPicture.setGravity(Gravity.CENTER);
        mPicture.setTextColor(Color.WHITE);
        mPicture.setBackgroundColor(Color.rgb(38, 70, 83));
        mPicture.setVisibility(GONE);
        addView(mPicture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLoadingView(View loadingView) {
        if (mLoadingView != null) {
            removeView(mLoadingView);
        }
        mLoadingView = loadingView;
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        mUrl = url;
        mPrepared = false;
    }

    public void setCallBack(EZUIPlayerCallBack callBack) {
        mCallBack = callBack;
    }

    public List<EZRecordFile> getPlayList() {
        return mPlayList;
    }

    public void startPlay() {
        if (mCallBack == null || mPlaying) {
            return;
        }
        if (!mPrepared) {
            final EZUIError error = check();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        mCallBack.onPlayFail(error);
                    } else {
                        mPrepared = true;
                        mCallBack.onPrepared();
                    }
                }
            });
            return;
        }
        mPlaying = true;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        mPicture.setVisibility(VISIBLE);
        mPicture.setText(mPlayList == null ? "LIVE\n" + mUrl : "PLAYBACK\n" + mUrl);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onPlaySuccess();
                mHandler.postDelayed(mTick, TICK_MS);
            }
        });
    }

    /** What is wrong with the set-up and the url, or null; a good .rec url fills the play list. */
    private EZUIError check() {
        if (TextUtils.isEmpty(MibeTor.getAppKey())) {
            return new EZUIError(EZUIError.ERROR_APPKEY, "the appKey is empty");
        }
        if (TextUtils.isEmpty(MibeTor.getAccessToken())) {
            return new EZUIError(EZUIError.ERROR_ACCESSTOKEN, "the accessToken is empty");
        }
        Uri uri = Uri.parse(mUrl == null ? "" : mUrl);
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (!"ezopen".equals(uri.getScheme()) || !(path.endsWith(".live") || path.endsWith(".rec"))) {
            return new EZUIError(EZUIError.ERROR_URL, "not an ezopen:// live or rec url: " + mUrl);
        }
        mPlayList = null;
        if (path.endsWith(".rec")) {
            try {
                Calendar begin = time(uri.getQueryParameter("begin"));
                Calendar end = time(uri.getQueryParameter("end"));
                if (!begin.before(end)) {
                    return new EZUIError(EZUIError.ERROR_URL, "begin is not before end: " + mUrl);
                }
                int recType = path.endsWith(".cloud.rec") ? 2 : 1;
                mPlayList = new ArrayList<EZRecordFile>();
                Calendar start = begin;
                while (start.before(end)) {
                    Calendar stop = (Calendar) start.clone();
                    stop.add(Calendar.HOUR_OF_DAY, 1);
                    if (stop.after(end)) {
                        stop = end;
                    }
                    mPlayList.add(new EZRecordFile(start, stop, recType));
                    start = stop;
                }
                mPlayTime = (Calendar) begin.clone();
            } catch (ParseException | NullPointerException e) {
                return new EZUIError(EZUIError.ERROR_URL, "a rec url needs begin and end as yyyyMMddHHmmss: " + mUrl);
            }
        }
        return null;
    }

    private static Calendar time(String text) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(text));
        return calendar;
    }

    public void pausePlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    public void stopPlay() {
        pausePlay();
    }

    public void releasePlayer() {
        pausePlay();
        mPrepared = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Playback goes on from that time. */
    public void seekPlayback(Calendar calendar) {
        if (mPlayList == null) {
            return;
        }
        mPlayTime = (Calendar) calendar.clone();
        if (mPlaying) {
            pausePlay();
            startPlay();
        }
    }

    /** The picture takes that size; 0 fills the player. */
    public void setSurfaceSize(int width, int height) {
        mPicture.setLayoutParams(new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT,
                height > 0 ? height : LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}

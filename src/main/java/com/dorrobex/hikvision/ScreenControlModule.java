/*
 * Extends the play-control module so the video container follows the device's physical rotation.
 * An OrientationEventListener handles the sensor angle at most once every 300 ms and maps three
 * angle bands to portrait, landscape and reverse landscape. Each band handler first compares
 * against mCurrentOrientation, so a repeated reading does nothing. Entering either landscape state
 * requests that orientation from the Activity, turns on the window's full-screen flags and
 * stretches the container to the screen. Returning to portrait clears the flags and rebuilds the
 * container from the saved dp size and margins.
 */
package com.dorrobex.hikvision;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

/**
 * 屏幕控制模块，支持自动横竖屏切换
 */

public class ScreenControlModule extends PlayControlModule {

    /**
     * Starts at the undefined value, which equals none of PORTRAIT, LANDSCAPE or
     * REVERSE_LANDSCAPE, so the first sensor reading that falls in a band always takes effect.
     */
    protected int mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;//当前屏幕状态

    protected final int PORTRAIT = 1;//竖屏
    protected final int LANDSCAPE = 2;//横屏
    protected final int REVERSE_LANDSCAPE = 3; //反向横屏
    protected RelativeLayout.LayoutParams playerParams;
    /**
     * Normal container size and position in dp, which cancleVewFullScreen converts to pixels and
     * restores. They must hold the layout to return to; at their default of 0, the container is
     * rebuilt at zero size at (0,0).
     */
    protected int containerW = 0;
    protected int containerH = 0;
    protected int marginLeft = 0;
    protected int marginTop = 0;


    public ScreenControlModule(UZWebView webView) {
        super(webView);
    }

    protected OrientationEventListener mOrientationEventListener = new OrientationEventListener(getContext()) {

        private long mLastTime;

        @Override
        public void onOrientationChanged(int orientation) {
            long now = System.currentTimeMillis();
            // Readings closer than 300 ms to the last handled one are dropped. mLastTime advances
            // once the null checks pass, even when the angle falls in no band.
            if (now - mLastTime < 300) {
                return;
            }//间隔时间小于300毫秒不做任何操作
            if (mContext == null) {
                return;
            }
            Activity activity = (Activity) context();
            if (activity == null) {
                return;
            }
            // Angles 340–359 count as portrait, 260–280 as landscape and 70–90 as reverse
            // landscape. Every other angle, including the unknown value -1 reported when the
            // device lies flat, leaves the screen as it is. For example, 275 requests landscape,
            // while 300 or 10 does nothing.
            if (orientation >= 340) {
                onOrientationPortrait(activity);
            } else if (orientation >= 260 && orientation <= 280) {
                onOrientationLandscape(activity);
            } else if (orientation >= 70 && orientation <= 90) {
                onOrientationReverseLandscape(activity);
            }
            mLastTime = now;
        }
    };

    protected void onOrientationPortrait(Activity activity) {
        // This guard keeps repeated readings in the same band from re-requesting the orientation
        // and rebuilding the layout params.
        if (mCurrentOrientation == PORTRAIT) {
            //相同状态，不做任何操作
            return;
        }
        mCurrentOrientation = PORTRAIT;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullScreen(false);
        cancleVewFullScreen();

    }

    protected void onOrientationLandscape(Activity activity) {
        if (mCurrentOrientation == LANDSCAPE) {
            return;
        }
        mCurrentOrientation = LANDSCAPE;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setFullScreen(true);
        viewFullScreen();

    }

    protected void onOrientationReverseLandscape(Activity activity) {
        if (mCurrentOrientation == REVERSE_LANDSCAPE) {
            return;
        }
        mCurrentOrientation = REVERSE_LANDSCAPE;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        setFullScreen(true);
        viewFullScreen();
    }


    /**
     * @param fullscreen true：设置全屏   false：取消全屏
     */
    private void setFullScreen(boolean fullscreen) {
        // FLAG_FULLSCREEN is toggled through the window attributes and FLAG_LAYOUT_NO_LIMITS
        // alongside it, so both are set together and cleared together. When there is no context,
        // nothing changes.
        if (context() != null) {
            WindowManager.LayoutParams attrs = mContext.getWindow()
                    .getAttributes();
            if (fullscreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((Activity) context()).getWindow().setAttributes(attrs);
                ((Activity) context()).getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Activity) context()).getWindow().setAttributes(attrs);
                ((Activity) context()).getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    /**
     * 设置全屏
     */
    private void viewFullScreen() {
        if (container != null) {
            // Existing FrameLayout params are edited in place: margins are cleared and the Utils
            // sizes are assigned crosswise, with height taken from getWidth and width from
            // getHeight. Any other parent gets new AbsoluteLayout params of the same crossed size
            // placed at (0,0).
            if (container.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                params.height = Utils.getWidth(context());
                params.width = Utils.getHeight(context());
                container.setLayoutParams(params);
            } else {
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(Utils.getHeight(context()),
                        Utils.getWidth(context()), 0, 0);
                container.setLayoutParams(params);
            }
        }
    }

    /**
     * 取消全屏
     */
    private void cancleVewFullScreen() {
        if (container != null) {
            if (container.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                // New params are built here instead of editing the current ones, because
                // viewFullScreen overwrote those in place. The saved dp fields are the only record
                // of the normal layout.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UZUtility.dipToPix(containerW), UZUtility.dipToPix(containerH));
                params.leftMargin = UZUtility.dipToPix(marginLeft);
                params.topMargin = UZUtility.dipToPix(marginTop);
                container.setLayoutParams(params);
            } else {
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(UZUtility.dipToPix(containerW), UZUtility.dipToPix(containerH),
                        UZUtility.dipToPix(marginLeft), UZUtility.dipToPix(marginTop));
                container.setLayoutParams(params);
            }
        }
    }


}

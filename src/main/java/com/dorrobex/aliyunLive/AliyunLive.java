/*
 * Exposes camera stream pushing through AlivcMediaRecorder and stream playback through
 * AliVcMediaPlayer as jsmethod_ calls, each side with its own SurfaceView inserted into the
 * current window. For pushing, configStream loads the native libraries, parses a StreamConfig and
 * inserts the view. The recorder itself is only built in that view's surfaceCreated, so
 * startStream reports false until the surface exists. For playback, init registers the access key
 * and inserts a view, and the player is built in its surfaceCreated. clean, reached from destroy
 * and onClean, releases both sides. Results go back as JSON holding a boolean "status" or an int
 * "code".
 */
package com.dorrobex.aliyunLive;

import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.livecloud.live.AlivcMediaRecorder;
import com.alibaba.livecloud.live.AlivcMediaRecorderFactory;
import com.alibaba.livecloud.live.OnNetworkStatusListener;
import com.alibaba.livecloud.model.AlivcWatermark;
import com.alivc.player.AccessKey;
import com.alivc.player.AccessKeyCallback;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.duanqu.qupai.jni.ApplicationGlue;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AliyunLive extends UZModule {

    /**
     * Non-null only from surfaceCreated of mStreamSurface until surfaceDestroyed, destroyStream or
     * clean; every stream method checks it before use.
     */
    private AlivcMediaRecorder mMediaRecorder = null;   //推流

    /**
     * Set by initStreamSurface and cleared by destroyStream or clean; together with mMediaRecorder
     * it guards configStream against a second setup.
     */
    private SurfaceView mStreamSurface; //推流surfaceView

    /**
     * Kept after configStream because surfaceCreated, initMediaRecorder and startStream read it
     * later, after the call has returned.
     */
    private StreamConfig mStreamConfig;  //推流配置信息

    //播放器
    private MediaPlayerListenerManager mListenerManager;

    private SurfaceView mVideoView = null;

    /**
     * Built lazily in surfaceCreated of mVideoView, not in init, so player methods called right
     * after init find it null and do nothing.
     */
    private AliVcMediaPlayer mMediaPlayer = null;


    public AliyunLive(UZWebView webView) {
        super(webView);
    }

    /**
     * 初始化AlivcMediaRecorder
     */
    public void jsmethod_configStream(final UZModuleContext uzContext) {
        // Pushing needs an API level above 19; older devices get only a toast, and no callback is
        // sent.
        if (!checkSdkVersion(true)) {
            Toast.makeText(mContext, "系统版本过低", Toast.LENGTH_LONG).show();
        } else {
            // A second configStream call while the stream view or a recorder exists does nothing
            // and sends no callback, so the first configuration stays in force.
            if (mMediaRecorder == null && mStreamSurface == null) {
                loadJNILib();
                mStreamConfig = new StreamConfig(uzContext);
                // Only the view is created here; callback true means the view was inserted, not
                // that the recorder is ready.
                initStreamSurface(mStreamConfig);  //推流时需要首先创建一个surface

                callback(uzContext, true);
            }
        }
    }

    /**
     * 加载libraries
     */
    public void loadJNILib() {
        // ApplicationGlue.initialize runs only after all three libraries are loaded, in this
        // order.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("qupai-media-thirdparty");
        System.loadLibrary("qupai-media-jni");
        ApplicationGlue.initialize(mContext);
    }

    /**
     * 创建surface,用来显示推流界面
     *
     * @param config 配置信息
     */
    public void initStreamSurface(StreamConfig config) {
        mStreamSurface = new SurfaceView(mContext);
        // Width, height and margins are passed as given, while initMediaRecorder runs the same w
        // and h through UZUtility.dipToPix for the preview size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(config.w, config.h);
        lp.leftMargin = config.x;
        lp.topMargin = config.y;
        insertViewToCurWindow(mStreamSurface, lp, config.fixedOn, config.fixed);
        // The callback is attached after insertion; the recorder appears only when the system
        // later reports the surface created.
        mStreamSurface.getHolder().addCallback(mStreamHolderCb);
    }

    /**
     * 设置配置信息并创建推流对象
     *
     * @param config  StreamConfig
     * @param surface 预览图层surface
     */
    public void initMediaRecorder(StreamConfig config, Surface surface) {
        mMediaRecorder = AlivcMediaRecorderFactory.createMediaRecorder();
        mMediaRecorder.init(mContext);
        // prepare takes the key map from recorderConfigure together with the live surface, so it
        // cannot run before surfaceCreated.
        mMediaRecorder.prepare(recorderConfigure(config), surface);
        // Reads the field mStreamConfig rather than the config parameter; both are the same object
        // when called from surfaceCreated.
        int scaleWidth = UZUtility.dipToPix(mStreamConfig.w);
        int scaleHeight = UZUtility.dipToPix(mStreamConfig.h);
        mMediaRecorder.setPreviewSize(scaleWidth, scaleHeight);

    }

    /*surface状态回调*/
    private SurfaceHolder.Callback mStreamHolderCb = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stopping and releasing here means a hidden or removed view ends the stream; a later
            // surfaceCreated builds a fresh recorder from the same mStreamConfig, but recording
            // restarts only on another startStream.
            if (mMediaRecorder != null) {
                mMediaRecorder.stopRecord();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Keeps the display awake while the preview surface exists.
            holder.setKeepScreenOn(true);
            initMediaRecorder(mStreamConfig, holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Replaces the dip-converted preview size from initMediaRecorder with the surface's
            // actual pixel size.
            mMediaRecorder.setPreviewSize(width, height);
        }
    };

    /**
     * 推流基本参数
     *
     * @return HashMap<String, Object>  推流配置对象
     */
    public HashMap<String, Object> recorderConfigure(StreamConfig config) {
        // Builds the string-keyed option map handed to prepare; it also changes the activity
        // orientation as a side effect.
        HashMap<String, Object> configure = new HashMap<String, Object>();

        // Any value other than "back", including an empty or missing one, selects the front camera.
        if ("back".equals(config.cameraPosition)) {
            configure.put("camera-facing", Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            configure.put("camera-facing", Camera.CameraInfo.CAMERA_FACING_FRONT);
        }

        configure.put("max-zoom-level", 3);//zoom级别

        // For example, "480P" gives 2, while a null, empty or unknown value gives 4.
        configure.put("output-resolution", getVideoResolutionByKey(config.videoResolution));

        // These three come from StreamConfig and may be 0 there, since a bitRate object without a
        // given key yields 0.
        configure.put("max-video-bitrate", config.videoMaxBitRate);//最大码率

        configure.put("best-bitrate", config.videoBitRate);//标准码率

        configure.put("min-video-bitrate", config.videoMinBitRate);//最小码率

        // Fixed at 600000 whatever videoBitRate holds.
        configure.put("initial-video-bitrate", 600000);//初始化码率

        boolean isLandscape;
        // Only the exact string "horizontal" locks landscape; any other value, including empty,
        // locks portrait.
        if ("horizontal".equals(config.screenOrientation)) {
            isLandscape = true;
            //横屏
            mContext.setRequestedOrientation(
                    android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isLandscape = false;
            //竖屏
            mContext.setRequestedOrientation(
                    android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The rotation follows the same choice: 90 for landscape, 0 for portrait.
        configure.put("display-rotation", isLandscape ? 90 : 0);//旋转角度
        configure.put("exposure-compensation", -1);//曝光

        configure.put("watermark", buildWatermark(config));

        configure.put("frame-rate", config.fps);//帧率

        return configure;
    }

    /**
     * 构建水印信息
     */
    public AlivcWatermark buildWatermark(StreamConfig config) {
        // Built on every call, even when no waterMarkImage was given and the path is null.
        return new AlivcWatermark.Builder()
                //图片的绝对路径
                .watermarkUrl(config.waterMarkImagePath)
                //横轴边距, 单位像素
                .paddingX(config.waterMarkMarginX)
                //纵轴边距, 单位像素
                .paddingY(config.waterMarkMarginY)

                //水印显示位置
                .site(getWatermakeSiteByKey(config.waterMarkLocation))
                .build();
    }

    /**
     * videoResolution 与分辨率 int 值的对应表
     */
    public static VideoResolution[] resolutions = {
            new VideoResolution("240P", 0),
            new VideoResolution("360P", 1),
            new VideoResolution("480P", 2),
            new VideoResolution("540P", 3),
            new VideoResolution("720P", 4),
            new VideoResolution("1080P", 5)
    };

    /**
     * Matches by substring of the table key, checked in table order and case-sensitive. Thus "720"
     * gives 4, "80" skips "240P" and "360P" and hits "480P" for 2, "1080" gives 5, and "720p"
     * matches nothing and gives 4.
     */
    public int getVideoResolutionByKey(String key) {
        for (VideoResolution reso : resolutions) {
            // 空值不参与匹配，否则总会命中第一项
            if (key != null && !key.isEmpty() && reso.resolutionKey.contains(key)) {
                return reso.resolutionValue;
            }
        }
        return 4;//默认设置720P
    }

    /**
     * 水印位置名称与 int 值的对应表
     * <p>
     * ["rightTop", "leftTop", "leftBottom", "rightBottom"]
     */
    public static WatermarkSite[] sites = {
            new WatermarkSite("rightTop", 1),
            new WatermarkSite("leftTop", 2),//默认
            new WatermarkSite("leftBottom", 4),
            new WatermarkSite("rightBottom", 3),
    };

    /**
     * Uses exact, case-sensitive equality; a null or unmatched key never matches and falls through
     * to 2, the same value as "leftTop". The values do not follow the table order, since
     * "rightBottom" is 3 and "leftBottom" is 4.
     */
    public int getWatermakeSiteByKey(String key) {
        for (WatermarkSite item : sites) {
            if (item.site.equals(key)) {
                return item.siteInt;
            }
        }
        return 2;//默认
    }

    /**
     * 开始推流
     *
     * @param uzContext
     */
    public void jsmethod_startStream(final UZModuleContext uzContext) {
        // Pushes to the url captured at configStream time; status true only says startRecord was
        // called.
        if (mMediaRecorder != null) {
            // 开始录制
            mMediaRecorder.startRecord(mStreamConfig.streamUrl);
            callback(uzContext, true);
        } else {
            callback(uzContext, false);
        }
    }

    /**
     * 添加推流状态监听器
     *
     * @param uzContext
     */
    public void jsmethod_addConnectStatusListener(final UZModuleContext uzContext) {
        // Without a recorder nothing is registered and no callback is ever sent. The listener
        // belongs to the current recorder object, so one rebuilt in surfaceCreated lacks it until
        // this is called again.
        if (mMediaRecorder != null) {
            mMediaRecorder.setOnNetworkStatusListener(new OnNetworkStatusListener() {
                @Override
                public boolean onNetworkReconnectFailed() {
                    // Code 3 reports a failed reconnect; the same uzContext receives every event,
                    // so codes arrive repeatedly on one callback.
                    callback(uzContext, 3); // 网络重连失败
                    return false;
                }

                @Override
                public void onNetworkFree() {
                }

                @Override
                public void onNetworkBusy() {
                    callback(uzContext, 5);  // 网络差
                }

                @Override
                public void onConnectionStatusChange(int connectionStatus) {
                    // Statuses 1, 2 and 4 pass through unchanged; every other value, 3 included,
                    // is reported as 0, leaving 3 and 5 for the failure and busy events.
                    switch (connectionStatus) {
                        case 1:
                            callback(uzContext, 1); // 连接中
                            break;
                        case 2:
                            callback(uzContext, 2); // 连接成功
                            break;
                        case 4:
                            callback(uzContext, 4); // 发生重新连接
                            break;
                        default:
                            callback(uzContext, 0); // 未连接
                            break;
                    }
                }
            });
        }
    }

    /**
     * 回调通用方法
     *
     * @param uzContext
     */
    public void callback(UZModuleContext uzContext, int code) {

        // Integer overload: sends {"code": n}. Java picks it over the boolean overload by the
        // argument's type.
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uzContext.success(ret, false);
    }

    /**
     * 停止推流
     *
     * @param uzContext
     */
    public void jsmethod_stopStream(UZModuleContext uzContext) {
        // Only stops sending; the recorder and view stay, and destroyStream or clean release them.
        if (mMediaRecorder != null) {
            mMediaRecorder.stopRecord();
            callback(uzContext, true);
        } else {
            callback(uzContext, false);
        }
    }

    /**
     * 设置闪光灯
     *
     * @param uzContext
     */
    public void jsmethod_setFlash(UZModuleContext uzContext) {
        if (mMediaRecorder != null) {
            // Only the exact value "on" sets flag 8; anything else, including missing, clears it.
            // No callback is sent.
            String flash = uzContext.optString("flash");
            boolean isFlashOn = "on".equals(flash);
            if (isFlashOn) {
                // 打开闪光灯
                mMediaRecorder.addFlag(8);
            } else {
                // 关闭闪光灯
                mMediaRecorder.removeFlag(8);
            }
        }
    }

    /**
     * 设置静音
     *
     * @param uzContext
     */
    public void jsmethod_setMute(UZModuleContext uzContext) {
        if (mMediaRecorder != null) {
            // Same pattern with flag 16: exactly "on" adds it, anything else removes it, and no
            // callback is sent.
            String param = uzContext.optString("mute");
            boolean isMute = "on".equals(param);
            if (isMute) {
                // 静音录制
                mMediaRecorder.addFlag(16);
            } else {
                // 非静音录制
                mMediaRecorder.removeFlag(16);
            }
        }
    }

    /**
     * 设置美颜
     *
     * @param uzContext
     */
    public void jsmethod_setBeauty(UZModuleContext uzContext) {
        if (mMediaRecorder != null) {
            // Same pattern with flag 1 for beauty mode.
            String param = uzContext.optString("beauty");
            boolean isBeauty = "on".equals(param);
            if (isBeauty) {
                // 进入美颜模式
                mMediaRecorder.addFlag(1);
            } else {
                // 关闭美颜模式
                mMediaRecorder.removeFlag(1);
            }
        }
    }

    /**
     * 摄像头切换
     *
     * @param uzContext
     */
    public void jsmethod_toggleCamera(UZModuleContext uzContext) {
        if (mMediaRecorder != null) {
            // 摄像头切换
            mMediaRecorder.switchCamera();
        }
    }

    /**
     * Releases the recorder before removing the view, so the surfaceDestroyed fired by removal
     * finds it null and does nothing; configStream may then run again.
     */
    public void jsmethod_destroyStream(UZModuleContext uzContext) {
        if (mMediaRecorder != null) {
            mMediaRecorder.stopRecord();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mStreamSurface != null) {
            // The view goes too when the recorder was not built yet, so no later surfaceCreated
            // builds one.
            removeViewFromCurWindow(mStreamSurface);
            mStreamSurface = null;
        }
    }

    /**
     * For example, on API 19 configStream is refused while init is allowed.
     */
    public boolean checkSdkVersion(boolean hasSurFace) {
        // The limits are strict greater-than: with a surface the SDK level must be above KITKAT
        // (19), without one above JELLY_BEAN_MR2 (18).
        if (hasSurFace && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return true;
        } else if (!hasSurFace && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return true;
        }
        return false;
    }

    /**
     * 播放器配置初始化
     *
     * @param uzContext
     */
    public void jsmethod_init(UZModuleContext uzContext) {
        // Playback needs an API level above 18.
        if (!checkSdkVersion(false)) {
            Toast.makeText(mContext, "系统版本过低", Toast.LENGTH_LONG).show();
        } else {
            // The player is created only in surfaceCreated, so a second init before that passes
            // this check again; initSurface then skips making a second view, and true is sent
            // again.
            if (mMediaPlayer == null) {
                final PlayerConfig config = new PlayerConfig(uzContext);
                // The access key callback captures config, so the id and secret parsed here stay
                // reachable for as long as the SDK holds the callback.
                AliVcMediaPlayer.init(mContext, config.businessId, new AccessKeyCallback() {
                    @Override
                    public AccessKey getAccessToken() {
                        return new AccessKey(config.accessKeyId, config.accessKeySecret);
                    }
                });

                initSurface(config);

                callback(uzContext, true);
            }
        }
    }

    /**
     * 创建播放器SurFaceView
     *
     * @param config
     */
    public void initSurface(PlayerConfig config) {

        // Creates the view at most once until clean clears mVideoView.
        if (mVideoView == null) {
            mVideoView = new SurfaceView(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(config.width, config.height);
            lp.leftMargin = config.x;
            lp.topMargin = config.y;

            insertViewToCurWindow(mVideoView, lp, config.fixedOn, config.fixed);

            mVideoView.getHolder().addCallback(mCb);
        }
    }

    private SurfaceHolder.Callback mCb = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mMediaPlayer != null) {
                mMediaPlayer.releaseVideoSurface();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            holder.setKeepScreenOn(true);
            // The first surface creation builds the player bound to this view; later ones reuse
            // it.
            if (mMediaPlayer == null) {
                initMediaPlayer(mVideoView);
            } else {
                mMediaPlayer.setVideoSurface(mVideoView.getHolder().getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurfaceChanged();
            }
        }
    };

    /**
     * 初始化MediaPlayer
     */
    public void initMediaPlayer(SurfaceView surfaceView) {

        // The new player starts with decoder 1, and its own listener manager replaces any earlier
        // one.
        mMediaPlayer = new AliVcMediaPlayer(mContext, surfaceView);

        mMediaPlayer.setDefaultDecoder(1);//解码器,1软件 2硬件
        // 注册监听后调用enableNativeLog()开启日志
        mListenerManager = new MediaPlayerListenerManager(mMediaPlayer);
        mListenerManager.registAllListener();
        mMediaPlayer.enableNativeLog();
    }

    /**
     * 事件监听
     */
    public void jsmethod_addEventListener(UZModuleContext uzContext) {
        // Before the player exists the context is dropped with no callback, so listeners must be
        // added after the surface is created.
        if (mMediaPlayer != null) {
            mListenerManager.setCallbackContext(uzContext);
        }
    }

    public void jsmethod_prepareToPlay(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            // The url is used as given, without makeRealPath; status true only means prepareToPlay
            // was called.
            String videoPath = uzContext.optString("url");
            mMediaPlayer.prepareToPlay(videoPath);
            callback(uzContext, true);
        } else {
            callback(uzContext, false);
        }
    }

    /**
     * 播放与暂停等回调通用方法
     *
     * @param uzContext
     */
    public void callback(UZModuleContext uzContext, boolean status) {

        // Boolean overload: sends {"status": b}. It is chosen whenever the second argument is a
        // boolean, as in isPlaying.
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uzContext.success(ret, false);
    }

    public void jsmethod_play(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            mMediaPlayer.play();
        }
    }

    public void jsmethod_pause(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    public void jsmethod_stop(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    public void jsmethod_reset(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    public void jsmethod_destroy(UZModuleContext uzContext) {
        clean();
    }

    /**
     * Resources clean up
     *
     */
    public void clean() {
        // Nulls the fields after releasing, so init and configStream can set up again.
        if (mMediaPlayer != null) {
            mMediaPlayer.destroy();
            removeViewFromCurWindow(mVideoView);
            mVideoView = null;
            mMediaPlayer = null;
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.stopRecord();
            mMediaRecorder.release();
            removeViewFromCurWindow(mStreamSurface);
            mStreamSurface = null;
            mMediaRecorder = null;
        }
    }

    /**
     * 设置播放位置
     */
    public void jsmethod_seekTo(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            // Sent in whatever unit the player's seekTo takes.
            int position = uzContext.optInt("position");
            mMediaPlayer.seekTo(position);
        }
    }

    /**
     * Sends nothing at all when no player exists, so the script's callback never fires.
     */
    public void jsmethod_isPlaying(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            callback(uzContext, mMediaPlayer.isPlaying());
        }
    }

    /**
     * Like the other getters below, it sends a single-key JSON and sends nothing when the player
     * is null or the put fails.
     */
    public void jsmethod_getVideoWidth(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("width", mMediaPlayer.getVideoWidth());
                uzContext.success(ret, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void jsmethod_getVideoHeight(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("height", mMediaPlayer.getVideoHeight());
                uzContext.success(ret, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void jsmethod_getDuration(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("duration", mMediaPlayer.getDuration());
                uzContext.success(ret, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void jsmethod_getCurrentPosition(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("position", mMediaPlayer.getCurrentPosition());
                uzContext.success(ret, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void jsmethod_setTimeout(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            // A missing timeout becomes 5000.
            mMediaPlayer.setTimeout(uzContext.optInt("timeout", 5000));
        }
    }

    public void jsmethod_setMediaType(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            // A type of 0 selects Live; any other value selects Vod.
            boolean isLive = uzContext.optInt("type") == 0;
            if (isLive) {
                mMediaPlayer.setMediaType(MediaPlayer.MediaType.Live);
            } else {
                mMediaPlayer.setMediaType(MediaPlayer.MediaType.Vod);
            }
        }
    }

    public void jsmethod_setMuteMode(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            // 静音模式
            boolean isMute = uzContext.optBoolean("isMute");
            mMediaPlayer.setMuteMode(isMute);
        }
    }

    public void jsmethod_setVideoScalingMode(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            // A mode of 0 fits the whole frame; any other value fills the view with cropping.
            if (uzContext.optInt("mode") == 0) {
                mMediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            } else {
                mMediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        }
    }

    public void jsmethod_setDefaultDecoder(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            // 播放器解码模式  1软解  2硬解
            mMediaPlayer.setDefaultDecoder(uzContext.optInt("type", 1));
        }
    }

    public void jsmethod_setMaxBufferDuration(UZModuleContext uzContext) {
        if (mMediaPlayer != null) {
            //设置最大播放缓冲区，默认5000
            mMediaPlayer.setMaxBufferDuration(uzContext.optInt("duration", 5000));
        }
    }

    @Override
    protected void onClean() {
        super.onClean();
        clean();
    }

    /**
     * One row of the resolutions table, matched by substring in getVideoResolutionByKey.
     */
    public static class VideoResolution {
        public String resolutionKey;
        public int resolutionValue;

        public VideoResolution(String resolutionKey, int resolutionValue) {
            this.resolutionKey = resolutionKey;
            this.resolutionValue = resolutionValue;
        }
    }

    /**
     * One row of the sites table, matched exactly in getWatermakeSiteByKey.
     */
    public static class WatermarkSite {
        public String site;
        public int siteInt;

        public WatermarkSite(String site, int siteInt) {
            this.site = site;
            this.siteInt = siteInt;
        }
    }
}

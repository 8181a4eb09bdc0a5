package com.normetia.izhangkong.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiSubDevice;
import com.gizwits.module.GizWifiDevicesCache;
import com.mibetor.open.scan.camera.CameraManager;
import com.mibetor.open.scan.main.CaptureActivity;
import com.uzmap.pkg.intent.ConsoleLogger;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The engine's and Android's part around the modules: an Activity with a UZWebView on it, and a
 * script read a line at a time. A line "Module.method {json}" calls the module; the other lines
 * are what Android, the device or the user does. Every answer is printed on one line and kept.
 */
public class Host {

    /** One answer of a module: success when err is null. */
    public static class Answer {
        public final String module;
        public final String method;
        public final JSONObject ret;
        public final JSONObject err;

        Answer(String module, String method, JSONObject ret, JSONObject err) {
            this.module = module;
            this.method = method;
            this.ret = ret;
            this.err = err;
        }

        @Override
        public String toString() {
            return module + "." + method + " ret=" + ret + " err=" + err;
        }
    }

    public final Activity activity;
    public final UZWebView webView;
    /**
     * Every answer in arrival order. A context left open adds one entry per callback.
     */
    public final List<Answer> answers = new ArrayList<>();
    private final PrintStream mOut;
    /**
     * SurfaceViews already given their callbacks, so a second "surface" line reaches only new
     * ones.
     */
    private final Set<SurfaceView> mCreated = new HashSet<>();
    /**
     * The screen a module started for a result, while it runs; null otherwise.
     */
    private ActivityController<? extends Activity> mScreen;
    private int mScreenRequest;
    /**
     * How many ShadowLog entries are already printed, since that list keeps growing across lines.
     */
    private int mLogsShown;
    private final List<ServerSocket> mServers = new ArrayList<>();

    public Host(PrintStream out) {
        mOut = out;
        // the wall clock of the modules' code starts now, not at the epoch
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // OrientationEventListener looks its sensor up when it is made, before any module exists
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        webView = new UZWebView(activity);
        idle();
    }

    /** Runs one script line, then lets the main looper run. */
    public void run(String line) throws Exception {
        line = line.trim();
        // Blank lines and lines starting with # are neither echoed nor run.
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        mOut.println("> " + line);
        // A command missing one of its words throws ArrayIndexOutOfBoundsException, which ends the
        // script.
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "tap":
                touch(MotionEvent.ACTION_DOWN, num(words[1]), num(words[2]));
                touch(MotionEvent.ACTION_UP, num(words[1]), num(words[2]));
                break;
            case "wait":
                // a little real time too, for work off the main thread (a connection on loopback)
                Thread.sleep(Math.min(Long.parseLong(words[1]), 100));
                // The main looper's clock moves by the full amount even when the real sleep is
                // capped. For example, wait 2000 sleeps 100 ms but runs 2 s of posted work.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                break;
            case "surface":
                surfaces(activity.getWindow().getDecorView());
                break;
            case "media":
                media(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
                break;
            case "listen":
                listen(Integer.parseInt(words[1]));
                break;
            case "drag":
                drag(num(words[1]), num(words[2]), num(words[3]), num(words[4]));
                break;
            case "rotate":
                rotate(Integer.parseInt(words[1]));
                break;
            case "frame":
                frame(new File(words[1]));
                break;
            case "back":
                // Back goes only to a running result screen; without one it is ignored.
                if (mScreen != null) {
                    mScreen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "device":
                device(words[1], words[2], words[3], words[4]);
                break;
            case "shot":
                shot(new File(words[1]));
                break;
            case "console":
                // the page's console message, handed to Android's log as the engine does
                ConsoleLogger.printLog(ConsoleLogger.toAndroidLogLevel(ConsoleMessage.MessageLevel.valueOf(words[1])),
                        line.replaceFirst("^console\\s+\\S+\\s*", ""));
                break;
            default:
                call(line);
        }
        // Posted work runs first, so a screen started during the line is picked up here. New log
        // entries are printed after that.
        idle();
        screens();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = mLogsShown; i < logs.size(); i++) {
            if ("debug".equalsIgnoreCase(logs.get(i).tag)) {
                mOut.println("log " + logs.get(i).tag + ": " + logs.get(i).msg);
            } else if ("app3c".equals(logs.get(i).tag) || "acw".equals(logs.get(i).tag)) {
                // ConsoleLogger's tags, with the Android level as logcat's letter
                mOut.println("log " + logs.get(i).tag + " " + "??VDIWEA".charAt(logs.get(i).type) + ": " + logs.get(i).msg);
            }
        }
        mLogsShown = logs.size();
    }

    /** Every module's onClean(), as at the page's teardown. */
    public void finish() throws Exception {
        // Modules are cleaned while the loopback servers are still open. Closing the servers
        // afterwards makes each accept thread leave its loop.
        webView.clean();
        idle();
        for (ServerSocket server : mServers) {
            server.close();
        }
    }

    public Answer last() {
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    private static float num(String word) {
        return Float.parseFloat(word);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void call(String line) throws Exception {
        // The target runs up to the first space. The rest, if any, must be one JSON object; with
        // no space the arguments are empty.
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        JSONObject args = space < 0 ? new JSONObject() : new JSONObject(line.substring(space + 1).trim());
        int dot = target.indexOf('.');
        // With no dot, dot is -1: the module becomes empty and the call below is never made.
        final String module = target.substring(0, Math.max(dot, 0));
        // Only the first dot splits, so A.b.c calls method b.c of module A.
        final String method = target.substring(dot + 1);
        UZModuleContext moduleContext = new UZModuleContext(args, activity, new UZModuleContext.Listener() {
            @Override
            public void onAnswer(UZModuleContext c, JSONObject ret, JSONObject err, boolean delete) {
                Answer answer = new Answer(module, method, ret, err);
                answers.add(answer);
                mOut.println(answer);
            }
        });
        if (dot < 0 || !webView.call(module, method, moduleContext)) {
            mOut.println(target + ": no such module or method");
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. Events go to the main activity's window
        // even while a result screen runs.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** A screen that a module started for a result runs; when it finishes, the module gets the result. */
    private void screens() throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Only one result screen runs at a time.
        if (started != null && mScreen == null) {
            // The component's class must be on the classpath and be an Activity, or this throws.
            Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            mScreen = Robolectric.buildActivity(type, started.intent).setup();
            mScreenRequest = started.requestCode;
            mOut.println("started " + type.getSimpleName());
            idle();
        }
        if (mScreen != null && mScreen.get().isFinishing()) {
            // The shadow is kept so the result code and intent can be read after the screen is
            // destroyed. The request code is the one saved when the screen started.
            ShadowActivity screen = shadowOf(mScreen.get());
            mScreen.pause().stop().destroy();
            mScreen = null;
            webView.onActivityResult(mScreenRequest, screen.getResultCode(), screen.getResultIntent());
            idle();
        }
    }

    /** A finger down at x1 y1, moving in steps to x2 y2, and up there. */
    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Five moves, the last exactly at x2 y2. From 0 to 100 they fall at 20, 40, 60, 80 and
        // 100.
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /**
     * An accelerometer reading that orientation listeners see as that angle; when the activity
     * then asks for the other orientation, the display turns and the window takes its new size.
     */
    private void rotate(int degrees) {
        // degrees 0 gives values (0, 9.8, 0); degrees 90 gives (-9.8, 0, 0).
        double angle = Math.toRadians(90 - degrees);
        float[] values = {(float) (-9.8 * Math.cos(angle)), (float) (9.8 * Math.sin(angle)), 0f};
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        // Listeners run, and may request an orientation, before the request is read below.
        idle();
        int requested = activity.getRequestedOrientation();
        boolean land = requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The display turns only for a landscape or portrait request that differs from the current
        // orientation; other requests leave it as it is.
        if (land != isLand && (land || requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            View root = activity.getWindow().getDecorView();
            ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callDispatchResized();
            root.requestLayout();
            idle();
            mOut.println("rotate: the window is now " + root.getWidth() + "x" + root.getHeight());
        }
    }

    /**
     * The picture, upright in the portrait screen, as an NV21 preview frame of the camera; it goes
     * to the scan screen's preview callback, and the decoder and the screen take their turns.
     */
    private void frame(File file) throws Exception {
        if (mScreen == null) {
            mOut.println("frame: no scan screen");
            return;
        }
        // The scan screen's SurfaceView callbacks run, then the looper, before the camera field is
        // read.
        surfaces(mScreen.get().getWindow().getDecorView());
        idle();
        CameraManager cameraManager = ((CaptureActivity) mScreen.get()).getCameraManager();
        // A private field read by reflection. It is null while the driver is closed, and the next
        // line then throws.
        Camera camera = ReflectionHelpers.getField(cameraManager, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21(ImageIO.read(file), size.width, size.height));
        // Each of the three rounds idles every other live looper and then the main one. This lets
        // the frame reach the decoder and its result come back.
        for (int round = 0; round < 3; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            idle();
        }
    }

    /**
     * The sensor's frame is landscape (width x height) and the decoder turns it a quarter clockwise:
     * the picture goes in a quarter anticlockwise, scaled to half the portrait width and centred.
     */
    static byte[] nv21(BufferedImage picture, int width, int height) {
        // NV21 is a full Y plane plus a half-size chroma plane, so 640x480 gives 460800 bytes.
        // Chroma stays at 128, so the frame is grey.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        // For 640x480: side is 240, left 120 and top 200 in the portrait picture, which is 480
        // wide and 640 high.
        int side = height / 2;
        int left = (height - side) / 2;
        int top = (width - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Frame pixel (x, y) is portrait pixel (height-1-y, x).
                int col = height - 1 - y;
                int row = x;
                int luma = 255;
                if (col >= left && col < left + side && row >= top && row < top + side) {
                    int rgb = picture.getRGB((col - left) * picture.getWidth() / side, (row - top) * picture.getHeight() / side);
                    // Luma weights are 0.299, 0.587 and 0.114. The picture is sampled
                    // nearest-neighbour, and everything outside the square stays white.
                    luma = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                }
                frame[y * width + x] = (byte) luma;
            }
        }
        return frame;
    }

    /** surfaceCreated, then surfaceChanged with the view's size, for each SurfaceView not yet told. */
    private void surfaces(View view) {
        // add() is false for a view already told, so that view is skipped. A SurfaceView's
        // children are never searched.
        if (view instanceof SurfaceView && mCreated.add((SurfaceView) view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // The callbacks are copied, so a callback may add or remove callbacks while they are
            // being called.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            mOut.println("surface " + view.getWidth() + "x" + view.getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Playable media at that url: its duration, and its picture size from the first frame on. */
    private void media(String url, int duration, final int width, final int height) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(duration, 0);
        // One millisecond into playback the shadow's size fields are set, so getVideoWidth and
        // getVideoHeight report them. The size listener, if any, is then called.
        info.scheduleEventAtOffset(1, new ShadowMediaPlayer.MediaEvent() {
            @Override
            public void run(MediaPlayer player, ShadowMediaPlayer shadow) {
                ReflectionHelpers.setField(shadow, "videoWidth", width);
                ReflectionHelpers.setField(shadow, "videoHeight", height);
                MediaPlayer.OnVideoSizeChangedListener listener =
                        ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
                if (listener != null) {
                    listener.onVideoSizeChanged(player, width, height);
                }
            }
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
    }

    /** A loopback server that accepts connections, standing in for the stream's ingest server. */
    private void listen(int port) throws Exception {
        // Backlog 5, bound on loopback only. Port 0 takes a free port, and the print below shows
        // which one.
        final ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        mServers.add(server);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Accepted sockets are never read. The loop ends when finish() closes the
                    // server.
                    while (true) {
                        Socket client = server.accept();
                        mOut.println("listen " + server.getLocalPort() + ": a stream connected");
                    }
                } catch (Exception e) {
                    // closed at the end
                }
            }
        });
        // A daemon thread, so it does not keep the JVM alive.
        accept.setDaemon(true);
        accept.start();
    }

    /** The sub-device's network state changes (the simulated gateway network). */
    private void device(String mac, String did, String subDid, String netStatus) {
        GizWifiSubDevice sub = GizWifiDevicesCache.getInstance().findDeviceBySubDid(mac, did, subDid);
        if (sub != null) {
            sub.setNetStatus(GizWifiSDK.netStatus(netStatus));
        } else {
            mOut.println("device: no sub-device " + mac + " " + did + " " + subDid);
        }
    }

    /** The window drawn into a PNG. */
    private void shot(File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must have been laid out; a zero width or height throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mOut.println("shot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}

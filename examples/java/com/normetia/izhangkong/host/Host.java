package com.normetia.izhangkong.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.gizwits.gizwifisdk.api.GizWifiCentralControlDevice;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiSubDevice;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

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

import org.json.JSONObject;
import org.robolectric.Robolectric;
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
    public final List<Answer> answers = new ArrayList<>();
    private final PrintStream mOut;
    private final Set<SurfaceView> mCreated = new HashSet<>();
    private final List<ServerSocket> mServers = new ArrayList<>();

    public Host(PrintStream out) {
        mOut = out;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(activity);
        idle();
    }

    /** Runs one script line, then lets the main looper run. */
    public void run(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        mOut.println("> " + line);
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "tap":
                touch(MotionEvent.ACTION_DOWN, num(words[1]), num(words[2]));
                touch(MotionEvent.ACTION_UP, num(words[1]), num(words[2]));
                break;
            case "wait":
                // a little real time too, for work off the main thread (a connection on loopback)
                Thread.sleep(Math.min(Long.parseLong(words[1]), 100));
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
            case "device":
                device(words[1], words[2], words[3], words[4]);
                break;
            case "shot":
                shot(new File(words[1]));
                break;
            default:
                call(line);
        }
        idle();
    }

    /** Every module's onClean(), as at the page's teardown. */
    public void finish() throws Exception {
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
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        JSONObject args = space < 0 ? new JSONObject() : new JSONObject(line.substring(space + 1).trim());
        int dot = target.indexOf('.');
        final String module = target.substring(0, Math.max(dot, 0));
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
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** surfaceCreated, then surfaceChanged with the view's size, for each SurfaceView not yet told. */
    private void surfaces(View view) {
        if (view instanceof SurfaceView && mCreated.add((SurfaceView) view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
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
        final ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        mServers.add(server);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket client = server.accept();
                        mOut.println("listen " + server.getLocalPort() + ": a stream connected");
                    }
                } catch (Exception e) {
                    // closed at the end
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** The sub-device's network state changes (the simulated gateway network). */
    private void device(String mac, String did, String subDid, String netStatus) {
        for (GizWifiDevice gateway : GizWifiSDK.sharedInstance().getDeviceList()) {
            if (gateway instanceof GizWifiCentralControlDevice && mac.equals(gateway.getMacAddress()) && did.equals(gateway.getDid())) {
                for (GizWifiSubDevice sub : ((GizWifiCentralControlDevice) gateway).getSubDeviceList()) {
                    if (subDid.equals(sub.getSubDid())) {
                        sub.setNetStatus(GizWifiSDK.netStatus(netStatus));
                        return;
                    }
                }
            }
        }
        mOut.println("device: no sub-device " + mac + " " + did + " " + subDid);
    }

    /** The window drawn into a PNG. */
    private void shot(File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mOut.println("shot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}

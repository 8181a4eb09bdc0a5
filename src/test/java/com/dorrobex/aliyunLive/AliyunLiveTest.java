/*
 * Drives the aliyunLive module through the test Host with text commands and checks the answers it
 * records; two config builders are also called directly. The stream and player tests check that a
 * call made before the "surface" command answers false and the same call after it succeeds. The
 * config tests fix the argument rules of recorderConfigure and StreamConfig.
 */
package com.dorrobex.aliyunLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.alibaba.livecloud.model.AlivcWatermark;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.normetia.izhangkong.host.Host;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AliyunLiveTest {
    /**
     * A fresh Host for each test, with its printed output sent to a buffer that is never read.
     */
    private Host host;
    private AliyunLive module;

    @Before
    public void setUp() throws Exception {
        host = new Host(new PrintStream(new ByteArrayOutputStream()));
        module = (AliyunLive) host.webView.getModule("aliyunLive");
    }

    /**
     * Returns, in call order, the text of each answer recorded for one module method, so asserts
     * can compare whole sequences such as false then true.
     */
    private List<String> answers(String method) {
        List<String> found = new ArrayList<>();
        for (Host.Answer answer : host.answers) {
            if (answer.method.equals(method)) {
                found.add(answer.ret.toString());
            }
        }
        return found;
    }

    private StreamConfig config(String json) throws Exception {
        // Builds a StreamConfig as a module call would see it, from the JSON arguments and the
        // host activity.
        return new StreamConfig(new UZModuleContext(new JSONObject(json), host.activity, null));
    }

    @Test
    public void streamConnectsOnceTheSurfaceExists() throws Exception {
        // A real loopback listener on a free port, so the RTMP connection attempt has something to
        // reach; it closes at the end of the try block.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            host.run("aliyunLive.configStream {\"url\":\"rtmp://127.0.0.1:" + server.getLocalPort() + "/live/x\"}");
            host.run("aliyunLive.startStream");
            host.run("surface");
            host.run("aliyunLive.addConnectStatusListener");
            host.run("aliyunLive.startStream");
            host.run("wait 300");
            // The first startStream comes before the surface and answers false, the second comes
            // after it and answers true; the listener reports code 1 and then code 2.
            assertEquals("[{\"status\":true}]", answers("configStream").toString());
            assertEquals("[{\"status\":false}, {\"status\":true}]", answers("startStream").toString());
            assertEquals("[{\"code\":1}, {\"code\":2}]", answers("addConnectStatusListener").toString());
        }
    }

    @Test
    public void streamWithNothingListeningReportsReconnectFailed() throws Exception {
        int port;
        // The port is taken from a socket that is then closed, so nothing listens there and the
        // connection fails, giving code 3 instead of 2.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            port = server.getLocalPort();
        }
        host.run("aliyunLive.configStream {\"url\":\"rtmp://127.0.0.1:" + port + "/live/x\"}");
        host.run("surface");
        host.run("aliyunLive.addConnectStatusListener");
        host.run("aliyunLive.startStream");
        host.run("wait 300");
        assertEquals("[{\"code\":1}, {\"code\":3}]", answers("addConnectStatusListener").toString());
    }

    @Test
    public void oneStreamViewThatDestroyStreamRemovesBeforeTheSurfaceExists() throws Exception {
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        host.run("aliyunLive.configStream {\"url\":\"rtmp://127.0.0.1:1935/live/x\"}");
        // Configuring twice still leaves one view in the content. destroyStream removes it, and
        // startStream afterwards answers false even with a surface.
        host.run("aliyunLive.configStream {\"url\":\"rtmp://127.0.0.1:1935/live/x\"}");
        assertEquals(1, content.getChildCount());
        host.run("aliyunLive.destroyStream");
        assertEquals(0, content.getChildCount());
        host.run("surface");
        host.run("aliyunLive.startStream");
        assertEquals("[{\"status\":false}]", answers("startStream").toString());
    }

    @Test
    public void playerPlaysOnceTheSurfaceExists() throws Exception {
        host.run("aliyunLive.init {\"businessId\":\"b\",\"accessKeyId\":\"i\",\"accessKeySecret\":\"s\"}");
        host.run("aliyunLive.prepareToPlay {\"url\":\"http://127.0.0.1/a.mp4\"}");
        host.run("surface");
        host.run("aliyunLive.addEventListener");
        // The test expects getDuration and the videoSizeChange event to echo this command's 6000
        // ms length and 320x240 size.
        host.run("media http://127.0.0.1/a.mp4 6000 320 240");
        host.run("aliyunLive.prepareToPlay {\"url\":\"http://127.0.0.1/a.mp4\"}");
        host.run("aliyunLive.play");
        host.run("wait 1500");
        host.run("aliyunLive.getCurrentPosition");
        host.run("aliyunLive.getDuration");

        assertEquals("[{\"status\":true}]", answers("init").toString());
        assertEquals("[{\"status\":false}, {\"status\":true}]", answers("prepareToPlay").toString());
        assertEquals("[{\"eventType\":\"prepared\"}, {\"eventType\":\"play\"}, "
                + "{\"eventType\":\"videoSizeChange\",\"width\":320,\"height\":240}]", answers("addEventListener").toString());
        // After the 1500 ms wait, the reported position is exactly 1500.
        assertEquals("[{\"position\":1500}]", answers("getCurrentPosition").toString());
        assertEquals("[{\"duration\":6000}]", answers("getDuration").toString());
    }

    @Test
    public void mediaTypeAndScalingModeFollowTheirArguments() throws Exception {
        host.run("aliyunLive.init {}");
        host.run("surface");
        // Read by reflection so the asserts can check the player's own media type and scaling
        // mode.
        AliVcMediaPlayer player = ReflectionHelpers.getField(module, "mMediaPlayer");
        // Type 1 gives Vod and a missing type gives Live; likewise mode 2 gives scale-to-fit with
        // cropping and a missing mode gives scale-to-fit.
        host.run("aliyunLive.setMediaType {\"type\":1}");
        assertEquals(MediaPlayer.MediaType.Vod, player.getMediaType());
        host.run("aliyunLive.setMediaType {}");
        assertEquals(MediaPlayer.MediaType.Live, player.getMediaType());
        host.run("aliyunLive.setVideoScalingMode {\"mode\":2}");
        assertEquals(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING, player.getVideoScalingMode());
        host.run("aliyunLive.setVideoScalingMode {}");
        assertEquals(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT, player.getVideoScalingMode());
    }

    @Test
    public void recorderConfigureRules() throws Exception {
        // "back" gives facing 0 and "side" gives 1. Resolution "P" gives 0, "1080" gives 5, and
        // both a missing value and "4K" give 4. "horizontal" gives rotation 90 and requests
        // landscape; with no orientation the rotation is 0.
        Map<String, Object> back = module.recorderConfigure(config(
                "{\"cameraPosition\":\"back\",\"videoResolution\":\"P\",\"screenOrientation\":\"horizontal\","
                        + "\"waterMarkImage\":{\"path\":\"/a.png\"},\"location\":\"rightBottom\"}"));
        assertEquals(0, back.get("camera-facing"));
        assertEquals(0, back.get("output-resolution"));
        assertEquals(90, back.get("display-rotation"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        // The watermark site is 3 for "rightBottom" and 2 when no location is given; the url is
        // null when no image is given.
        assertEquals(3, ((AlivcWatermark) back.get("watermark")).getSite());
        assertEquals("/a.png", ((AlivcWatermark) back.get("watermark")).getUrl());

        Map<String, Object> plain = module.recorderConfigure(config("{\"cameraPosition\":\"side\",\"videoResolution\":\"1080\"}"));
        assertEquals(1, plain.get("camera-facing"));
        assertEquals(5, plain.get("output-resolution"));
        assertEquals(0, plain.get("display-rotation"));
        assertEquals(2, ((AlivcWatermark) plain.get("watermark")).getSite());
        assertNull(((AlivcWatermark) plain.get("watermark")).getUrl());
        assertEquals(4, module.recorderConfigure(config("{}")).get("output-resolution"));
        assertEquals(4, module.recorderConfigure(config("{\"videoResolution\":\"4K\"}")).get("output-resolution"));
    }

    @Test
    public void streamConfigDefaultsAndTheBitRateRule() throws Exception {
        StreamConfig plain = config("{}");
        assertEquals(300, plain.w);
        assertEquals(300, plain.h);
        assertEquals(800000, plain.videoMaxBitRate);
        assertEquals(600000, plain.videoBitRate);
        assertEquals(20, plain.fps);
        assertEquals("front", plain.cameraPosition);
        assertEquals("leftTop", plain.waterMarkLocation);

        // Once a bitRate object is given, its missing fields read 0 rather than the 800000 and
        // other defaults, while a rect that lacks h still takes 300.
        StreamConfig partial = config("{\"rect\":{\"w\":100},\"bitRate\":{\"videoBitRate\":700000}}");
        assertEquals(100, partial.w);
        assertEquals(300, partial.h);
        assertEquals(700000, partial.videoBitRate);
        assertEquals(0, partial.videoMaxBitRate);
        assertEquals(0, partial.videoMinBitRate);
    }
}

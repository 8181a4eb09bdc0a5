/*
 * Drives the hikvision module through the test Host: open with a 320x200 rect, then pause, start,
 * close, drag, rotate, wait and QR frames. Each test checks the recorded answers, the time bar or
 * the window. Several tests check that open answers once per open, on success or failure, and that
 * later calls add no further answer.
 */
package com.dorrobex.hikvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.MibeTor;
import com.normetia.izhangkong.host.Host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HikvisionModuleTest {
    /**
     * JSON fragments spliced into open's argument: a live url, a record url whose query gives the
     * begin and end of the record window, and the app key with its token.
     */
    private static final String LIVE = "\"url\":\"ezopen://open.example.com/C1/1.live\"";
    private static final String REC = "\"url\":\"ezopen://open.example.com/C1/1.rec?begin=20261212080000&end=20261212103000\"";
    private static final String KEYS = "\"appKey\":\"key\",\"accessToken\":\"token\"";
    private Host host;
    private HikvisionModule module;

    @Before
    public void setUp() throws Exception {
        host = new Host(new PrintStream(new ByteArrayOutputStream()));
        module = (HikvisionModule) host.webView.getModule("hikvision");
    }

    private void open(String args) throws Exception {
        host.run("hikvision.open {" + args + ",\"rect\":{\"x\":0,\"y\":0,\"w\":320,\"h\":200}}");
    }

    private int fullScreenFlag() {
        return host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @Test
    public void openLiveAnswersOnceOnTheFirstPlay() throws Exception {
        open(KEYS + "," + LIVE);
        assertEquals("{\"status\":true}", host.last().ret.toString());
        host.run("hikvision.pause");
        host.run("hikvision.start");
        // pause and start after a successful open add no second answer, and a live url keeps the
        // time bar hidden.
        assertEquals(1, host.answers.size());
        assertEquals(View.GONE, module.shaftBar.getVisibility());
    }

    @Test
    public void recordsShowOnTheBarAndADragSeeks() throws Exception {
        open(KEYS + "," + REC);
        assertEquals(View.VISIBLE, module.shaftBar.getVisibility());
        // The record window is expected to yield three regions on the bar.
        assertEquals(3, module.mTimeShaftItems.size());
        host.run("wait 2000");
        // one hour across 320 px: 128 px to the left is 24 minutes on
        host.run("drag 200 40 72 40");
        // Traced through TimerShaftBar: 3600000 / 320 = 11250 ms per pixel, and a move of −128 px
        // adds 128 × 11250 = 1440000 ms to the cursor.
        host.run("wait 3000");
        assertEquals("08:24", new SimpleDateFormat("HH:mm", Locale.US).format(module.shaftBar.getCursorTime().getTime()));
    }

    @Test
    public void failureAnswersOnceWithCodeAndMessage() throws Exception {
        open("\"appKey\":\"key\"," + LIVE);
        // An open without accessToken answers status false with ERROR_ACCESSTOKEN as the error
        // code, and a later start answers nothing more.
        assertEquals(false, host.last().ret.getBoolean("status"));
        assertEquals(EZUIError.ERROR_ACCESSTOKEN, host.last().err.getInt("code"));
        host.run("hikvision.start");
        assertEquals(1, host.answers.size());
    }

    @Test
    public void theCallsAppKeyComesBeforeTheFeaturesAndAnApiUrlMeansGlobal() throws Exception {
        open(KEYS + ",\"globalApiUrl\":\"https://api.example.com\"," + LIVE);
        // The call's own appKey and globalApiUrl take precedence and reach MibeTor.
        assertEquals("key", MibeTor.getAppKey());
        assertEquals("https://api.example.com", MibeTor.getApiUrl());
        host.run("hikvision.close");

        // the app's hikvision feature has an empty appKey
        open("\"accessToken\":\"token\"," + LIVE);
        // Without its own appKey, the call falls back to the app's feature value; with no apiUrl,
        // the MibeTor value is null.
        assertEquals("", MibeTor.getAppKey());
        assertNull(MibeTor.getApiUrl());
        assertEquals(EZUIError.ERROR_APPKEY, host.last().err.getInt("code"));
    }

    @Test
    public void theBarShowsOnlyForRecUrlsWithProgress() throws Exception {
        // isProgress false hides the bar even for a record url, and the ".rec" check ignores case.
        open(KEYS + ",\"isProgress\":false," + REC);
        assertEquals(View.GONE, module.shaftBar.getVisibility());
        host.run("hikvision.close");
        open(KEYS + "," + REC.replace(".rec", ".REC"));
        assertEquals(View.VISIBLE, module.shaftBar.getVisibility());
    }

    @Test
    public void closeThenOpenAgainAnswersAgain() throws Exception {
        open(KEYS + "," + LIVE);
        // A second open without close adds no answer. close drops the container, and opening again
        // answers again and attaches a new container.
        open(KEYS + "," + LIVE);
        assertEquals(1, host.answers.size());
        host.run("hikvision.close");
        assertNull(module.container);
        open(KEYS + "," + LIVE);
        assertEquals(2, host.answers.size());
        assertNotNull(module.container.getParent());
    }

    @Test
    public void turningTheDeviceGoesFullScreenAndBack() throws Exception {
        open(KEYS + ",\"autoLandFull\":true," + LIVE);
        // A reading of 270 turns to landscape with the full-screen flag, and the container widens
        // to 470 px. A reading of 350 after a pause returns to portrait with no flag and the 200
        // px height from open's rect.
        host.run("rotate 270");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertTrue(fullScreenFlag() != 0);
        assertEquals(470, module.container.getWidth());
        host.run("wait 400");
        host.run("rotate 350");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        assertEquals(0, fullScreenFlag());
        assertEquals(200, module.container.getHeight());
    }

    @Test
    public void onlyTheBandsCountAndOnlyAfterAQuietWhile() throws Exception {
        open(KEYS + ",\"autoLandFull\":true," + LIVE);
        // A reading of 200 changes nothing, and 80 right after it changes nothing either, but 75
        // after a 400 ms pause turns to reverse landscape.
        host.run("rotate 200");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.activity.getRequestedOrientation());
        host.run("rotate 80");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.activity.getRequestedOrientation());
        host.run("wait 400");
        host.run("rotate 75");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, host.activity.getRequestedOrientation());
    }

    @Test
    public void aQrCodeWithTheSettingsAnswersThemAndOthersKeepScanning() throws Exception {
        host.run("hikvision.qrCode");
        // A QR image without the settings gets no answer; the settings image answers status true
        // with data holding appKey, accessToken, url and apiUrl.
        host.run("frame examples/qr-other.png");
        assertEquals(0, host.answers.size());
        host.run("frame examples/qr-settings.png");
        assertEquals("{\"appKey\":\"qr-app-key\",\"accessToken\":\"qr-token\","
                + "\"url\":\"ezopen:\\/\\/open.example.com\\/C12345678\\/1.live\",\"apiUrl\":\"https:\\/\\/api.example.com\"}",
                host.last().ret.getJSONObject("data").toString());
        assertTrue(host.last().ret.getBoolean("status"));
    }

    @Test
    public void leavingTheScanAnswersFalse() throws Exception {
        host.run("hikvision.qrCode");
        // Leaving the scan screen with back answers status false.
        host.run("back");
        assertEquals("{\"status\":false}", host.last().ret.toString());
    }
}

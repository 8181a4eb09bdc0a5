/*
 * Tests the gizWifiSubDevice module against a simulated device network read from the
 * gizwits-devices.json resource. setUp copies that resource to a temporary file and points
 * GizWifiSDK.DEVICES_PROPERTY at it before building the Host, so each test starts from the same
 * device data. Most tests go through call(), which sends one script line for a sub device of
 * gateway GW/g1 and returns the first answer that line produced. Other tests call the module
 * directly through host.webView, fetch its device listener by reflection, or change a device's
 * state with a "device" script line.
 */
package com.gizwits.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.normetia.izhangkong.host.Host;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GizWifiSubDeviceModuleTest {
    /**
     * TemporaryFolder gives each test a new folder and deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        // a fresh copy of the simulated network for every test
        File devices = folder.newFile("devices.json");
        // getResourceAsStream returns null if the resource is missing, and Files.copy then fails
        // with a NullPointerException.
        try (InputStream in = getClass().getResourceAsStream("/gizwits-devices.json")) {
            // REPLACE_EXISTING is needed because newFile has already created the empty target;
            // without it, Files.copy throws FileAlreadyExistsException.
            Files.copy(in, devices.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // System properties are process-wide, so each test overwrites the previous test's path
        // with its own copy.
        System.setProperty(GizWifiSDK.DEVICES_PROPERTY, devices.getPath());
        host = new Host(new PrintStream(new ByteArrayOutputStream()));
    }

    /**
     * The device is always mac GW, did g1. `more` is spliced in after the device object, so it
     * must be empty or start with a comma. The method returns the first answer added by this line,
     * not the last one, or null when the line added none; registerNotifications is an example of a
     * call that adds none.
     */
    private Host.Answer call(String method, String subDid, String more) throws Exception {
        int before = host.answers.size();
        host.run("gizWifiSubDevice." + method + " {\"device\":{\"mac\":\"GW\",\"did\":\"g1\",\"subDid\":\"" + subDid + "\"}" + more + "}");
        return host.answers.size() > before ? host.answers.get(before) : null;
    }

    @Test
    public void writeMergesTheDataAndStatusShowsIt() throws Exception {
        // The write echoes sn 5. Fields written under entity0 come back flat under data, without
        // the entity0 wrapper.
        Host.Answer write = call("write", "on", ",\"data\":{\"entity0\":{\"power\":true}},\"sn\":5");
        assertEquals(5, write.ret.getInt("sn"));
        assertEquals(true, write.ret.getJSONObject("data").get("power"));

        Host.Answer status = call("getDeviceStatus", "on", "");
        JSONObject data = status.ret.getJSONObject("status").getJSONObject("data").getJSONObject("entity0");
        assertEquals(true, data.get("power"));
        // level 3 was never written in this test: it comes from the resource file. This shows that
        // a write merges into the device's existing state rather than replacing it.
        assertEquals(3, data.get("level"));

        // data without entity0 goes to the device as it is
        assertEquals(7, call("write", "on", ",\"data\":{\"level\":7}").ret.getJSONObject("data").get("level"));
    }

    @Test
    public void aWriteIsAnsweredByTheReportWithItsSn() throws Exception {
        // Only the write's answers are collected; the status call gets a callback that ignores its
        // answers.
        final List<JSONObject> writes = new ArrayList<>();
        String device = "\"device\":{\"mac\":\"GW\",\"did\":\"g1\",\"subDid\":\"on\"}";
        // a status request and a write sent together: the status report comes first
        host.webView.call("gizWifiSubDevice", "getDeviceStatus",
                new UZModuleContext(new JSONObject("{" + device + "}"), host.activity, (c, ret, err, delete) -> { }));
        // The write goes straight through webView.call with its own UZModuleContext. That way both
        // requests are sent before the "wait 0" line runs.
        host.webView.call("gizWifiSubDevice", "write", new UZModuleContext(new JSONObject("{" + device
                + ",\"data\":{\"entity0\":{\"level\":4}},\"sn\":8}"), host.activity, (c, ret, err, delete) -> writes.add(ret)));
        host.run("wait 0");
        // The write's callback gets exactly one answer, and it carries sn 8. The status report
        // that came first was therefore not taken as the answer to the write.
        assertEquals(1, writes.size());
        assertEquals(8, writes.get(0).getInt("sn"));
    }

    @Test
    public void aReportWithoutDataStillReachesTheNotifications() throws Exception {
        // The listener is registered first, so the report sent below has notifications to reach.
        call("registerNotifications", "on", "");
        ConcurrentHashMap<String, Object> alerts = new ConcurrentHashMap<>();
        alerts.put("no_data", true);
        // The report holds only alerts, with no data key.
        ConcurrentHashMap<String, Object> report = new ConcurrentHashMap<>();
        report.put("alerts", alerts);
        // The listener is read by reflection from the field named subDevicelistener; renaming that
        // field breaks this test.
        GizWifiDeviceListener listener = ReflectionHelpers.getField(host.webView.getModule("gizWifiSubDevice"), "subDevicelistener");
        listener.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS,
                GizWifiDevicesCache.getInstance().findDeviceBySubDid("GW", "g1", "on"), report, 0);
        // The alerts map reaches the notification answer as it was sent.
        assertTrue(host.last().ret.getJSONObject("alerts").getBoolean("no_data"));
    }

    @Test
    public void notificationsFollowTheNetStatus() throws Exception {
        // registerNotifications answers nothing by itself, so call() returns null. The next two
        // answers are therefore at positions 0 and 1.
        assertNull(call("registerNotifications", "on", ""));
        // Taking the device offline produces two answers in this order: a netStatus notification,
        // then an isOnline answer.
        host.run("device GW g1 on offline");
        Host.Answer netStatus = host.answers.get(0);
        Host.Answer online = host.answers.get(1);
        assertEquals("registerNotifications", netStatus.method);
        assertEquals(0, netStatus.ret.getInt("netStatus"));
        assertEquals("on", netStatus.ret.getJSONObject("device").getString("subDid"));
        assertFalse(online.ret.getBoolean("isOnline"));
    }

    @Test
    public void gettersAnswerFromTheDevice() throws Exception {
        assertEquals("on", call("getSubDid", "on", "").ret.getString("subDid"));
        assertEquals("pk-lamp", call("getSubProductKey", "on", "").ret.getString("subProductKey"));
        assertEquals("Lamp", call("getSubProductName", "on", "").ret.getString("subProductName"));
        assertEquals("GW", call("getMac", "on", "").ret.getString("mac"));
        assertEquals("g1", call("getDid", "on", "").ret.getString("did"));
        assertEquals("pk-gw", call("getProductKey", "on", "").ret.getString("productKey"));
        assertTrue(call("getIsOnline", "on", "").ret.getBoolean("isOnline"));
        // getDeviceInfo returns the whole device, including the gateway's productKey alongside the
        // sub device fields.
        JSONObject info = call("getDeviceInfo", "on", "").ret.getJSONObject("device");
        assertEquals("pk-gw", info.getString("productKey"));
        assertEquals("Door", call("getDeviceInfo", "off", "").ret.getJSONObject("device").getString("subProductName"));
    }

    @Test
    public void errorsComeInTwoShapes() throws Exception {
        // An unknown subDid gives the first error shape: errorCode is an integer, and msg is the
        // GizWifiErrorCode name.
        Host.Answer missing = call("getDeviceStatus", "nope", "");
        assertEquals(GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.getResult(), missing.err.getInt("errorCode"));
        assertEquals("GIZ_SDK_PARAM_INVALID", missing.err.getString("msg"));

        // getMac uses the second error shape: errorCode is a string. It is "-61" for an unknown
        // device and "-20" when no device is given.
        assertEquals("-61", call("getMac", "nope", "").err.getString("errorCode"));
        host.run("gizWifiSubDevice.getMac {}");
        assertEquals("-20", host.last().err.getString("errorCode"));
        // A device given as a string, or a write with no device at all, gives PARAM_INVALID in the
        // integer shape.
        host.run("gizWifiSubDevice.registerNotifications {\"device\":\"GW\"}");
        assertEquals(GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.getResult(), host.last().err.getInt("errorCode"));
        host.run("gizWifiSubDevice.write {\"data\":{}}");
        assertEquals(GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.getResult(), host.last().err.getInt("errorCode"));
    }

    @Test
    public void netStatusMapsToZeroOneTwo() throws Exception {
        // The resource's sub devices off, on and ctl are expected to report netStatus 0, 1 and 2.
        assertEquals(0, call("getDeviceInfo", "off", "").ret.getJSONObject("device").getInt("netStatus"));
        assertEquals(1, call("getDeviceInfo", "on", "").ret.getJSONObject("device").getInt("netStatus"));
        assertEquals(2, call("getDeviceInfo", "ctl", "").ret.getJSONObject("device").getInt("netStatus"));
    }

    @Test
    public void typeIsOneForAGatewayAndZeroForAPlainDevice() throws Exception {
        assertEquals(1, call("getType", "on", "").ret.getInt("type"));
        host.run("gizWifiSubDevice.getType {\"device\":{\"mac\":\"PLUG\",\"did\":\"p1\",\"subDid\":\"x\"}}");
        assertEquals(0, host.last().ret.getInt("type"));
    }

    @Test
    public void writeToAnOfflineDeviceAnswersAnErrorWithTheSn() throws Exception {
        // A write to an offline sub device has no ret. Its err still echoes sn 9, so the caller
        // can match the failure to its request.
        Host.Answer write = call("write", "off", ",\"data\":{\"entity0\":{\"open\":true}},\"sn\":9");
        assertNull(write.ret);
        assertEquals(9, write.err.getInt("sn"));
        assertEquals(GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_READY.getResult(), write.err.getInt("errorCode"));
    }
}

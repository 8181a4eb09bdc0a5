/*
 * Stand-in for the gateway SDK (stubs/): the simulated network is a JSON file named by the system
 * property "gizwits.devices":
 * {"devices":[{"mac","did","productKey","productName","type":"normal"|"centerControl",
 *   "netStatus":"offline"|"online"|"controlled","data":{...},
 *   "subDevices":[{"subDid","subProductKey","subProductName","netStatus","data":{...}}]}]}
 * It is read again whenever the property names another file.
 */
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceType;
import com.gizwits.gizwifisdk.log.SDKLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GizWifiSDK {
    public static final String DEVICES_PROPERTY = "gizwits.devices";
    private static final GizWifiSDK sInstance = new GizWifiSDK();

    private String mFile;
    private List<GizWifiDevice> mDevices = new ArrayList<GizWifiDevice>();

    public static GizWifiSDK sharedInstance() {
        return sInstance;
    }

    /** The devices in the file; none when the property names no readable file. */
    public synchronized List<GizWifiDevice> getDeviceList() {
        // Here the list comes only from the JSON file the property names, and that file is read
        // again only when the property changes to another file, whereas the SDK's own list is
        // filled by discovering devices on the network and in the cloud.
        String file = System.getProperty(DEVICES_PROPERTY);
        if (file != null && !file.equals(mFile)) {
            mFile = file;
            mDevices = new ArrayList<GizWifiDevice>();
            try {
                JSONArray devices = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                        .getJSONArray("devices");
                for (int i = 0; i < devices.length(); i++) {
                    mDevices.add(device(devices.getJSONObject(i)));
                }
            } catch (IOException | JSONException e) {
                SDKLog.d("device list " + file + ": " + e);
            }
        }
        return mDevices;
    }

    private static GizWifiDevice device(JSONObject json) throws JSONException {
        String mac = json.getString("mac");
        String did = json.getString("did");
        String productKey = json.optString("productKey");
        String productName = json.optString("productName");
        GizWifiDeviceNetStatus netStatus = netStatus(json.optString("netStatus"));
        if (!"centerControl".equals(json.optString("type"))) {
            return new GizWifiDevice(mac, did, productKey, productName,
                    GizWifiDeviceType.GizDeviceNormal, netStatus, json.optJSONObject("data"));
        }
        GizWifiCentralControlDevice gateway = new GizWifiCentralControlDevice(mac, did, productKey, productName,
                netStatus, json.optJSONObject("data"));
        JSONArray subs = json.optJSONArray("subDevices");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            JSONObject sub = subs.getJSONObject(i);
            gateway.getSubDeviceList().add(new GizWifiSubDevice(gateway, sub.getString("subDid"),
                    sub.optString("subProductKey"), sub.optString("subProductName"),
                    netStatus(sub.optString("netStatus")), sub.optJSONObject("data")));
        }
        return gateway;
    }

    /** "offline", "online" or "controlled"; anything else is offline. */
    public static GizWifiDeviceNetStatus netStatus(String name) {
        if ("online".equals(name)) {
            return GizWifiDeviceNetStatus.GizDeviceOnline;
        }
        if ("controlled".equals(name)) {
            return GizWifiDeviceNetStatus.GizDeviceControlled;
        }
        return GizWifiDeviceNetStatus.GizDeviceOffline;
    }
}

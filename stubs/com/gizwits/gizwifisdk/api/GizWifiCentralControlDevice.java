/*
 * Stand-in for the gateway SDK's gateway (stubs/): a device with sub-devices.
 */
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GizWifiCentralControlDevice extends GizWifiDevice {
    private final List<GizWifiSubDevice> mSubDevices = new ArrayList<GizWifiSubDevice>();

    GizWifiCentralControlDevice(String mac, String did, String productKey, String productName,
                                GizWifiDeviceNetStatus netStatus, JSONObject dataPoints) {
        super(mac, did, productKey, productName, GizWifiDeviceType.GizDeviceCenterControl, netStatus, dataPoints);
    }

    public List<GizWifiSubDevice> getSubDeviceList() {
        return mSubDevices;
    }
}

/*
 * Stand-in for the gateway SDK's sub-device (stubs/): a device behind a gateway, with the
 * gateway's mac, did and product and its own sub did and sub product.
 */
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceType;

import org.json.JSONObject;

public class GizWifiSubDevice extends GizWifiDevice {
    private final String mSubDid;
    private final String mSubProductKey;
    private final String mSubProductName;

    GizWifiSubDevice(GizWifiDevice gateway, String subDid, String subProductKey, String subProductName,
                     GizWifiDeviceNetStatus netStatus, JSONObject dataPoints) {
        super(gateway.getMacAddress(), gateway.getDid(), gateway.getProductKey(), gateway.getProductName(),
                GizWifiDeviceType.GizDeviceNormal, netStatus, dataPoints);
        mSubDid = subDid;
        mSubProductKey = subProductKey;
        mSubProductName = subProductName;
    }

    public String getSubDid() {
        return mSubDid;
    }

    public String getSubProductKey() {
        return mSubProductKey;
    }

    public String getSubProductName() {
        return mSubProductName;
    }
}

/*
 * Stand-in for the gateway SDK's device (stubs/): one device of the simulated network, with its
 * data points. write merges data points and reports them with the sn; getDeviceStatus reports
 * them; an offline device answers both with an error code. Reports come on the main thread.
 */
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.XPGWifiDeviceType;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.log.SDKLog;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GizWifiDevice {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mMacAddress;
    private final String mDid;
    private final String mProductKey;
    private final String mProductName;
    private final GizWifiDeviceType mProductType;
    private GizWifiDeviceNetStatus mNetStatus;
    private final ConcurrentHashMap<String, Object> mDataPoints = new ConcurrentHashMap<String, Object>();
    private GizWifiDeviceListener mListener;

    GizWifiDevice(String mac, String did, String productKey, String productName, GizWifiDeviceType type,
                  GizWifiDeviceNetStatus netStatus, JSONObject dataPoints) {
        mMacAddress = mac;
        mDid = did;
        mProductKey = productKey;
        mProductName = productName;
        mProductType = type;
        mNetStatus = netStatus;
        if (dataPoints != null) {
            merge(dataPoints);
        }
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getDid() {
        return mDid;
    }

    public String getProductKey() {
        return mProductKey;
    }

    public String getProductName() {
        return mProductName;
    }

    public GizWifiDeviceType getProductType() {
        return mProductType;
    }

    public XPGWifiDeviceType type() {
        return mProductType == GizWifiDeviceType.GizDeviceCenterControl
                ? XPGWifiDeviceType.XPGWifiDeviceTypeCenterControl : XPGWifiDeviceType.XPGWifiDeviceTypeNormal;
    }

    public GizWifiDeviceNetStatus getNetStatus() {
        return mNetStatus;
    }

    public boolean isOnline() {
        return mNetStatus != GizWifiDeviceNetStatus.GizDeviceOffline;
    }

    public boolean isConnected() {
        return mNetStatus == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    public void setListener(GizWifiDeviceListener listener) {
        mListener = listener;
    }

    /** A change of the device's network state, told to its listener. */
    public void setNetStatus(final GizWifiDeviceNetStatus netStatus) {
        mNetStatus = netStatus;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.didUpdateNetStatus(GizWifiDevice.this, netStatus);
                    mListener.didDeviceOnline(GizWifiDevice.this, isOnline());
                }
            }
        });
    }

    public void write(ConcurrentHashMap<String, Object> data, int sn) {
        if (isOnline()) {
            mDataPoints.putAll(data);
        }
        report(sn);
    }

    /** A JSON text of data points, or of {"entity0": data points}. */
    public void write(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (isOnline()) {
                merge(object.has("entity0") ? object.getJSONObject("entity0") : object);
            }
        } catch (JSONException e) {
            SDKLog.d("write: not JSON: " + json);
        }
        report(0);
    }

    public void getDeviceStatus() {
        report(0);
    }

    private void merge(JSONObject dataPoints) {
        Iterator<String> keys = dataPoints.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            mDataPoints.put(key, dataPoints.opt(key));
        }
    }

    private void report(final int sn) {
        final GizWifiErrorCode result = isOnline() ? GizWifiErrorCode.GIZ_SDK_SUCCESS : GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_READY;
        final ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            dataMap.put("data", new ConcurrentHashMap<String, Object>(mDataPoints));
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.didReceiveData(result, GizWifiDevice.this, dataMap, sn);
                }
            }
        });
    }
}

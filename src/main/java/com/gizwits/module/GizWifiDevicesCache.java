package com.gizwits.module;

import com.gizwits.gizwifisdk.api.GizWifiCentralControlDevice;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiSubDevice;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

/**
 * Finds devices and gateway sub-devices in the SDK's device list. Sub-devices are handed out with
 * the listener given to setSubDevicelistener set on them.
 */
public class GizWifiDevicesCache {
	/**
	 * Made on the first getInstance() call and kept for the life of the process.
	 */
	private static GizWifiDevicesCache instance;

	private GizWifiDeviceListener subDevicelistener;

	public static synchronized GizWifiDevicesCache getInstance() {
		if (instance == null) {
			instance = new GizWifiDevicesCache();
		}
		return instance;
	}

	/**
	 * Applies to sub-devices found from now on. Ones already handed out keep the listener they
	 * were given.
	 */
	public void setSubDevicelistener(GizWifiDeviceListener listener) {
		this.subDevicelistener = listener;
	}

	/**
	 * The device with that mac and did, or null.
	 */
	public GizWifiDevice findDeviceByMac(String mac, String did) {
		for (GizWifiDevice device : GizWifiSDK.sharedInstance().getDeviceList()) {
			// A null mac or did throws, and a device with a null mac or did never matches. The
			// first match wins.
			if (mac.equals(device.getMacAddress()) && did.equals(device.getDid())) {
				return device;
			}
		}
		return null;
	}

	/**
	 * The sub-device with that subDid under the gateway with that mac and did, or null.
	 */
	public GizWifiSubDevice findDeviceBySubDid(String mac, String did, String subDid) {
		GizWifiDevice gateway = findDeviceByMac(mac, did);
		// False for a missing gateway and for a plain device; both cases return null.
		if (gateway instanceof GizWifiCentralControlDevice) {
			for (GizWifiSubDevice subDevice : ((GizWifiCentralControlDevice) gateway).getSubDeviceList()) {
				if (subDid.equals(subDevice.getSubDid())) {
					// A null listener leaves the sub-device's own listener in place.
					if (subDevicelistener != null) {
						subDevice.setListener(subDevicelistener);
					}
					return subDevice;
				}
			}
		}
		return null;
	}
}

/*
 * Stand-in for the gateway SDK's older device types (stubs/).
 */
package com.gizwits.gizwifisdk.enumration;

public enum XPGWifiDeviceType {
    XPGWifiDeviceTypeNormal, XPGWifiDeviceTypeCenterControl
}

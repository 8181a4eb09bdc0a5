/*
 * Stand-in for the gateway SDK's product types (stubs/).
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiDeviceType {
    GizDeviceNormal, GizDeviceCenterControl
}

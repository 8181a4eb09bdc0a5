/*
 * Stand-in for the gateway SDK's result codes (stubs/); the numbers are this stand-in's own.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
    GIZ_SDK_SUCCESS(0),
    GIZ_SDK_PARAM_INVALID(1),
    GIZ_SDK_DEVICE_NOT_READY(2);

    private final int mResult;

    GizWifiErrorCode(int result) {
        mResult = result;
    }

    public int getResult() {
        return mResult;
    }
}

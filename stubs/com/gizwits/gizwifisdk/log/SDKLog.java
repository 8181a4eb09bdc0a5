/*
 * Stand-in for the gateway SDK's log (stubs/).
 */
package com.gizwits.gizwifisdk.log;

import android.util.Log;

public class SDKLog {

    public static void d(String message) {
        Log.d("GizWifiSDK", message);
    }
}

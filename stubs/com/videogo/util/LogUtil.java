/*
 * Stand-in for the camera cloud SDK's log (stubs/).
 */
package com.videogo.util;

import android.util.Log;

public class LogUtil {

    public static void debugLog(String tag, String message) {
        Log.d(tag, message);
    }
}

/*
 * Stand-in for the gateway SDK's binary codec (stubs/): bytes as Base64 text.
 */
package com.gizwits.gizwifisdk.api;

import android.util.Base64;

public class GizWifiBinary {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

/*
 * Stand-in for the streaming SDK's native glue (stubs/): there is no native media library in this
 * host, so initializing only keeps the application context.
 */
package com.duanqu.qupai.jni;

import android.content.Context;

public class ApplicationGlue {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}

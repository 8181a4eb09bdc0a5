/*
 * Stand-in for the camera cloud SDK's set-up (stubs/): it keeps the app key, the api url (null
 * for the default one) and the access token that the player checks.
 */
package com.ezvizuikit.open;

import android.app.Application;

public class MibeTor {
    private static String sAppKey;
    private static String sApiUrl;
    private static String sAccessToken;

    public static void initWithAppKey(Application application, String appKey) {
        sAppKey = appKey;
        sApiUrl = null;
    }

    public static void initWithAppKeyGlobal(Application application, String appKey, String apiUrl) {
        sAppKey = appKey;
        sApiUrl = apiUrl;
    }

    public static void setAccessToken(String accessToken) {
        sAccessToken = accessToken;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getApiUrl() {
        return sApiUrl;
    }

    public static String getAccessToken() {
        return sAccessToken;
    }
}

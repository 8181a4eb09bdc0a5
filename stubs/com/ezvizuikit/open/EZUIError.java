/*
 * Stand-in for the camera cloud player's error (stubs/): a code and a message.
 */
package com.ezvizuikit.open;

public class EZUIError {
    /** Codes of this stand-in: what the player could not start with. */
    public static final int ERROR_APPKEY = 400001;
    public static final int ERROR_ACCESSTOKEN = 400002;
    public static final int ERROR_URL = 400003;

    private final int mCode;
    private final String mMessage;

    public EZUIError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getInternalErrorCode() {
        return mCode;
    }

    public String getErrorString() {
        return mMessage;
    }
}

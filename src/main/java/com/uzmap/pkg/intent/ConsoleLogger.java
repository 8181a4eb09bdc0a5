/*
 * Converts between WebView console message levels and android.util.Log priorities, and writes
 * messages to logcat through thin wrappers around Log. printLog chooses the wrapper from a Log
 * priority and always uses the app tag, while warnTag writes a warning under a separate tag.
 */
package com.uzmap.pkg.intent;

import android.util.Log;
import android.webkit.ConsoleMessage;

public class ConsoleLogger {

    /**
     * Levels not matched here keep INFO. TIP and DEBUG both map to DEBUG, so converting TIP back
     * with fromAndroidLogLevel gives DEBUG, not TIP.
     */
    public static int toAndroidLogLevel(ConsoleMessage.MessageLevel level) {
        int logLevel = Log.INFO;
        switch (level) {
            case TIP:
                logLevel = Log.DEBUG;
                break;
            case LOG:
                logLevel = Log.INFO;
                break;
            case WARNING:
                logLevel = Log.WARN;
                break;
            case ERROR:
                logLevel = Log.ERROR;
                break;
            case DEBUG:
                logLevel = Log.DEBUG;
                break;
        }
        return logLevel;
    }

    /**
     * Only DEBUG, INFO, WARN and ERROR are matched; VERBOSE, ASSERT or any other int yields LOG.
     */
    public static ConsoleMessage.MessageLevel fromAndroidLogLevel(int level) {
        ConsoleMessage.MessageLevel cLevel = ConsoleMessage.MessageLevel.LOG;
        switch (level) {
            case Log.DEBUG:
                cLevel = ConsoleMessage.MessageLevel.DEBUG;
                break;
            case Log.INFO:
                cLevel = ConsoleMessage.MessageLevel.LOG;
                break;
            case Log.WARN:
                cLevel = ConsoleMessage.MessageLevel.WARNING;
                break;
            case Log.ERROR:
                cLevel = ConsoleMessage.MessageLevel.ERROR;
                break;
        }

        return cLevel;
    }

    private static final String APP_TAG = "app3c";
    private static final String WARN_TAG = "acw";

    /**
     * Any priority other than the four matched, such as VERBOSE, is logged at info level.
     */
    public static void printLog(int level, String message) {
        switch (level) {
            case Log.DEBUG:
                ConsoleLogger.debug(APP_TAG, message);
                break;
            case Log.INFO:
                ConsoleLogger.info(APP_TAG, message);
                break;
            case Log.WARN:
                ConsoleLogger.warn(APP_TAG, message);
                break;
            case Log.ERROR:
                ConsoleLogger.error(APP_TAG, message);
                break;
            default:
                ConsoleLogger.info(APP_TAG, message);
                break;
        }
    }

	/**
	 * Same as warn, but always under the warning tag instead of a caller-supplied one.
	 */
	public static void warnTag(String message) {
		warn(WARN_TAG, message);
	}
	
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
    
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

}

/*
 * Checks ConsoleLogger's mapping between WebView console message levels and android.util.Log
 * priorities in both directions. It also checks which tag and priority printLog and warnTag write,
 * read back from Robolectric's ShadowLog.
 */
package com.uzmap.pkg.intent;

import static org.junit.Assert.assertEquals;

import android.util.Log;
import android.webkit.ConsoleMessage.MessageLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsoleLoggerTest {

    @Test
    public void levelsMapBothWays() {
        // TIP and DEBUG both map to Log.DEBUG, so the mapping back is not one-to-one: Log.DEBUG
        // returns DEBUG, not TIP.
        assertEquals(Log.DEBUG, ConsoleLogger.toAndroidLogLevel(MessageLevel.TIP));
        assertEquals(Log.DEBUG, ConsoleLogger.toAndroidLogLevel(MessageLevel.DEBUG));
        assertEquals(Log.INFO, ConsoleLogger.toAndroidLogLevel(MessageLevel.LOG));
        assertEquals(Log.WARN, ConsoleLogger.toAndroidLogLevel(MessageLevel.WARNING));
        assertEquals(Log.ERROR, ConsoleLogger.toAndroidLogLevel(MessageLevel.ERROR));

        assertEquals(MessageLevel.DEBUG, ConsoleLogger.fromAndroidLogLevel(Log.DEBUG));
        assertEquals(MessageLevel.LOG, ConsoleLogger.fromAndroidLogLevel(Log.INFO));
        assertEquals(MessageLevel.WARNING, ConsoleLogger.fromAndroidLogLevel(Log.WARN));
        assertEquals(MessageLevel.ERROR, ConsoleLogger.fromAndroidLogLevel(Log.ERROR));
        // VERBOSE has no console level of its own and comes back as LOG.
        assertEquals(MessageLevel.LOG, ConsoleLogger.fromAndroidLogLevel(Log.VERBOSE));
    }

    @Test
    public void printLogUsesTheAppTagAndWarnTagItsOwn() {
        // Earlier entries are cleared so that get(0) and get(1) are this test's lines.
        ShadowLog.clear();
        ConsoleLogger.printLog(Log.ERROR, "broken");
        ConsoleLogger.printLog(Log.VERBOSE, "chatty");
        ConsoleLogger.warnTag("careful");

        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("app3c").get(0).type);
        // The VERBOSE message is written at INFO under the app tag.
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("app3c").get(1).type);
        assertEquals("careful", ShadowLog.getLogsForTag("acw").get(0).msg);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("acw").get(0).type);
    }
}

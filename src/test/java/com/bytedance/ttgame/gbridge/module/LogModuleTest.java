/*
 * Checks that requestGMLog writes its content to the Android log under the GMLog tag, with a
 * priority picked by the level parameter: 1 and 2 give ERROR, 3 ASSERT, 4 INFO, and 0 WARN.
 */
package com.bytedance.ttgame.gbridge.module;

import android.util.Log;

import com.bytedance.ttgame.gbridge.BridgeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogModuleTest {

    /**
     * Sends one log call and returns the newest GMLog entry from ShadowLog. content is pasted into
     * the JSON as is, so it must not contain quotes or backslashes.
     */
    private static ShadowLog.LogItem logged(BridgeHost host, int level, String content) {
        host.call("{\"callName\":\"requestGMLog\",\"params\":{\"level\":" + level + ",\"content\":\"" + content + "\"}}");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("GMLog");
        return items.get(items.size() - 1);
    }

    @Test
    public void requestGMLogLogsTheLine() {
        ShadowLog.LogItem item = logged(new BridgeHost(), 1, "hi");
        assertEquals("hi", item.msg);
        assertEquals(Log.ERROR, item.type);
    }

    @Test
    public void levelsMapOneToFourAndAnyOtherToWarn() {
        // One host serves every call here; each check reads only the newest entry, so earlier
        // entries do not matter.
        BridgeHost host = new BridgeHost();
        assertEquals(Log.ERROR, logged(host, 2, "exception").type);
        assertEquals(Log.ASSERT, logged(host, 3, "assert").type);
        assertEquals(Log.INFO, logged(host, 4, "process").type);
        assertEquals(Log.WARN, logged(host, 0, "zero").type);
    }
}

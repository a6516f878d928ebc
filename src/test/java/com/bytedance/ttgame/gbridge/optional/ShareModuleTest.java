/*
 * Tests the share calls through a BridgeHost and the activities Robolectric records.
 * requestShareContent starts ShareTransferActivity; building that activity runs the share and
 * sends requestShareContentResult with a code and a channel. Any outgoing send intent is read from
 * the transfer activity's started-for-result queue. Error cases map to bridge codes: 1003, 1006,
 * 1007, 1017 and -1. The behind share answers on requestShareContentBehindResult instead, without
 * a transfer screen.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.gbridge.BridgeHost;
import com.bytedance.ttgame.gbridge.activity.ShareTransferActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareModuleTest {

    private final BridgeHost host = new BridgeHost();
    /**
     * The most recent transfer activity, kept so tests can read what it started and whether it is
     * finishing.
     */
    private Activity transfer;

    /**
     * Each test instance registers the share module before its test.
     */
    public ShareModuleTest() {
        host.call("{\"callName\":\"registerShare\",\"params\":{}}");
    }

    /** Sends requestShareContent and runs the transfer activity it starts; the share's event. */
    private JSONObject share(boolean panel, String data) {
        host.call("{\"callName\":\"requestNeedUsePanel\",\"params\":{\"need\":" + panel + "}}");
        host.call("{\"callName\":\"requestShareContent\",\"params\":{\"data\":" + data + "}}");
        Intent intent = next();
        assertEquals(ShareTransferActivity.class.getName(), intent.getComponent().getClassName());
        transfer = Robolectric.buildActivity(ShareTransferActivity.class, intent).setup().get();
        return (JSONObject) host.last("requestShareContentResult");
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void sharingTextToWeChatSendsItAndFinishes() throws Exception {
        // Content type 0 with source 3 goes out as a text ACTION_SEND carrying desc as EXTRA_TEXT;
        // channel WX is reported and the transfer screen finishes.
        JSONObject result = share(false, "{\"contentType\":0,\"shareSource\":3,\"title\":\"Hi\",\"desc\":\"Come play\"}");
        assertEquals(0, result.getInt("code"));
        assertEquals("WX", result.get("channel").toString());
        Intent send = shadowOf(transfer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Come play", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void thePanelSharesAndFinishesOnDismiss() throws Exception {
        // With the panel on, channel SYSTEM is reported and the screen finishes after the share.
        JSONObject result = share(true, "{\"contentType\":3,\"webPageUrl\":\"https://game.example/invite\"}");
        assertEquals(0, result.getInt("code"));
        assertEquals("SYSTEM", result.get("channel").toString());
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void shareCodesMapToBridgeCodes() throws Exception {
        // Content type 1 with no image gives 1007.
        JSONObject noImage = share(false, "{\"contentType\":1,\"shareSource\":7}");
        assertEquals(1007, noImage.getInt("code"));
        assertEquals("FACEBOOK", noImage.get("channel").toString());
        // With activity checks on, Robolectric refuses to start intents that nothing resolves, so
        // the same text share that worked before now fails with 1017.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(1017, share(false, "{\"contentType\":0,\"shareSource\":3,\"title\":\"Hi\"}").getInt("code"));
    }

    @Test
    public void theLinkIsThePageThenTheImageThenTheVideo() {
        // The shared link is the web page when there is one, then the image, then the video; with
        // none of them the code is 1006.
        share(false, "{\"contentType\":2,\"shareSource\":5,\"imageUrl\":\"https://i\",\"webPageUrl\":\"https://p\",\"videoUrl\":\"https://v\"}");
        assertEquals("https://p", shadowOf(transfer).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT));
        share(false, "{\"contentType\":2,\"shareSource\":5,\"imageUrl\":\"https://i\",\"videoUrl\":\"https://v\"}");
        assertEquals("https://i", shadowOf(transfer).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT));
        share(false, "{\"contentType\":3,\"shareSource\":5,\"videoUrl\":\"https://v\"}");
        assertEquals("https://v", shadowOf(transfer).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1006, share(false, "{\"contentType\":3,\"shareSource\":5}").optInt("code"));
    }

    @Test
    public void hashtagsSplitOnCommasKeepingInnerSpaces() {
        // "a, b," splits on commas into "a" and " b" with the empty tail dropped; each piece gets
        // a # and they are joined with a space, giving "#a # b".
        share(false, "{\"contentType\":4,\"shareSource\":6,\"videoUrl\":\"https://v.mp4\",\"aweHashtag\":\"a, b,\"}");
        assertEquals("#a # b", shadowOf(transfer).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theTransferActivityFinishesWithoutAChannelOrAKnownType() throws Exception {
        // Source 0 has no channel and gives -1; content type 9 is unknown and gives 1003; the
        // screen finishes in both cases.
        assertEquals(-1, share(false, "{\"contentType\":0,\"shareSource\":0,\"title\":\"Hi\"}").getInt("code"));
        assertTrue(transfer.isFinishing());
        assertEquals(1003, share(false, "{\"contentType\":9,\"shareSource\":3}").getInt("code"));
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void behindSharesAnswerOnTheirOwnEvent() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        // The behind share reads a local videoPath; with an existing temp file it succeeds with
        // code 0 on its own event name.
        host.call("{\"callName\":\"requestShareContentBehindWithStatus\",\"params\":{\"data\":{\"videoPath\":\"" + video + "\"}}}");
        JSONObject done = (JSONObject) host.last("requestShareContentBehindResult");
        assertEquals(0, done.getInt("code"));
        assertEquals("DOUYIN", done.get("channel").toString());
        // A videoUrl that names a missing file gives 1022.
        host.call("{\"callName\":\"requestShareContentBehindWithStatus\",\"params\":{\"data\":{\"videoUrl\":\"/no/such.mp4\"}}}");
        assertEquals(1022, ((JSONObject) host.last("requestShareContentBehindResult")).getInt("code"));
        // The behind share never sends the normal share result event.
        assertNull(host.last("requestShareContentResult"));
    }
}

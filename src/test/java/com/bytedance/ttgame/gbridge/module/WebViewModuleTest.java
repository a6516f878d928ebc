/*
 * Tests the web-view calls through a BridgeHost and the activity intents that Robolectric records.
 * Opening a page starts a web screen whose byte_url extra holds the page address, with the common
 * parameters added only on the safe domain. Bad addresses are refused with their own codes and
 * start no screen. The callback variant sends one requestExitResult when its own screen is
 * destroyed, not when it turns. A stored preference switches which activity class is started.
 */
package com.bytedance.ttgame.gbridge.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.webkit.WebView;

import com.bytedance.ttgame.gbridge.BridgeHost;
import com.bytedance.ttgame.main.internal.cache.CacheService;
import com.bytedance.ttgame.module.webview.ByteWebActivity;
import com.bytedance.ttgame.module.webview.ByteWebFragment;
import com.bytedance.ttgame.module.webview.MainByteWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewModuleTest {

    private final BridgeHost host = new BridgeHost();

    /**
     * Sends an open call with title T and the given url, then returns the reply recorded under
     * that call name. url is pasted into the JSON unescaped.
     */
    private JSONObject open(String callName, String url) {
        host.call("{\"callName\":\"" + callName + "\",\"params\":{\"data\":{\"title\":\"T\",\"url\":\"" + url + "\"}}}");
        return (JSONObject) host.last(callName);
    }

    /**
     * Takes the next queued started intent, or null when none is left; each call removes one.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openingAPageStartsTheWebScreenOnIt() throws Exception {
        // The url already carries req_id=old; the assertions show that it is replaced rather than
        // duplicated, and device_platform=android is added.
        assertEquals(0, open("requestShowWebViewController", "https://game.example/news?req_id=old").getInt("code"));
        Intent intent = started();
        assertEquals(MainByteWebActivity.class.getName(), intent.getComponent().getClassName());
        Uri url = Uri.parse(intent.getStringExtra("byte_url"));
        assertEquals("android", url.getQueryParameter("device_platform"));
        assertTrue(!"old".equals(url.getQueryParameter("req_id")));
        assertEquals(1, url.getQueryParameters("req_id").size());
        // Building the screen from the recorded intent runs its create path, which sets the title
        // and loads the page.
        Activity screen = Robolectric.buildActivity(MainByteWebActivity.class, intent).setup().get();
        assertEquals("T", screen.getTitle().toString());
        // ON_SCREEN is read statically here as the fragment that is showing; its web view must
        // have loaded exactly the byte_url extra.
        WebView webView = ByteWebFragment.ON_SCREEN.getWebView();
        assertEquals(intent.getStringExtra("byte_url"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void badUrlsAreRefusedWithTheirCodes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A blank address gives -140001 with the null-url string resource as the message.
        JSONObject empty = open("requestShowWebViewController", " ");
        assertEquals(-140001, empty.getInt("code"));
        assertEquals(context.getString(com.bytedance.ttgame.module.webview.R.string.gsdk_webview_invalid_url_null), empty.getString("message"));
        // A scheme other than http or https gives -140002 with the format string.
        JSONObject ftp = open("requestShowWebViewController", "ftp://game.example/file");
        assertEquals(-140002, ftp.getInt("code"));
        assertEquals(context.getString(com.bytedance.ttgame.module.webview.R.string.gsdk_webview_invalid_url_format), ftp.getString("message"));
        // The callback variant checks addresses the same way, and an https address with no host is
        // also -140002.
        assertEquals(-140002, open("requestShowWebViewWithCallbackController", "https:// ").getInt("code"));
        // None of the three refused calls queued a screen.
        assertNull(started());
    }

    @Test
    public void onlySafeDomainsGetTheCommonParameters() {
        // A subdomain of the safe domain gets the parameters.
        open("requestShowWebViewController", "https://www.game.example/a");
        assertTrue(started().getStringExtra("byte_url").contains("device_platform=android"));
        // A host that only ends in the same letters, without a dot before them, is passed through
        // untouched.
        open("requestShowWebViewController", "https://evilgame.example/a");
        assertEquals("https://evilgame.example/a", started().getStringExtra("byte_url"));
        // The safe domain inside the query string does not count; only the host is matched.
        open("requestShowWebViewController", "http://other.example/?next=game.example");
        assertEquals("http://other.example/?next=game.example", started().getStringExtra("byte_url"));
    }

    @Test
    public void theExitEventFiresOnceWhenItsScreenCloses() {
        // The callback screen is opened first and the plain screen second, so the two screens live
        // at the same time.
        open("requestShowWebViewWithCallbackController", "https://game.example/event");
        ActivityController<MainByteWebActivity> withCallback = Robolectric.buildActivity(MainByteWebActivity.class, started()).setup();
        open("requestShowWebViewController", "https://game.example/plain");
        ActivityController<MainByteWebActivity> plain = Robolectric.buildActivity(MainByteWebActivity.class, started()).setup();
        // Closing the plain screen must not send the exit event.
        plain.pause().stop().destroy();
        assertNull(host.last("requestExitResult"));
        withCallback.pause().stop().destroy();
        // Exactly one exit message in total, sent by the callback screen, with code 0 and the exit
        // success message.
        assertEquals(1, host.messages.stream().filter(m -> "requestExitResult".equals(m[1])).count());
        assertEquals("{\"code\":0,\"message\":\"exit success\"}", host.last("requestExitResult").toString());
    }

    @Test
    public void theScreenTakesTheOrientationAndATurnDoesNotEndIt() {
        // orientation 1 in the call data becomes the screen's requested portrait orientation.
        host.call("{\"callName\":\"requestShowWebViewWithCallbackController\",\"params\":{\"data\":"
                + "{\"title\":\"T\",\"url\":\"https://game.example/a\",\"orientation\":1}}}");
        ActivityController<MainByteWebActivity> screen = Robolectric.buildActivity(MainByteWebActivity.class, started()).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.get().getRequestedOrientation());
        Configuration landscape = new Configuration(screen.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A configuration change recreates or reconfigures the screen; the exit event must not
        // fire for it.
        screen.configurationChange(landscape);
        assertNull(host.last("requestExitResult"));
        screen.pause().stop().destroy();
        // The event fires once, only on the real destroy.
        assertEquals(1, host.messages.stream().filter(m -> "requestExitResult".equals(m[1])).count());
    }

    @Test
    public void theDetachedProcessSettingPicksTheOtherScreen() {
        // commit writes the flag synchronously, so it is stored before the open call reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(CacheService.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean("gsdk_webview_detached_process", true).commit();
        open("requestShowWebViewController", "https://game.example/a");
        assertEquals(ByteWebActivity.class.getName(), started().getComponent().getClassName());
    }
}

/*
 * Exercises the web view service that the Rocket component registry hands out, under Robolectric.
 * The tests cover the sync action "getUrlCommonParams" and the fields it answers, commands looked
 * up by both id and name through the sync and async entry points, and the safe-domain check on a
 * page compared with a bare URL. The last test covers the screen figures and the weak reference to
 * the web view of the screen that showWebView launches.
 */
package com.bytedance.ttgame.module.webview;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.ttgame.gbridge.BridgeHost;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback;
import com.bytedance.ttgame.module.webview.api.aidl.SyncCommand;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gsdk.library.wrapper_jsbridge.bq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewServiceTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host; its
     * activity is what showWebView launches from.
     */
    private final BridgeHost host = new BridgeHost();
    /**
     * The service is fetched from the registry rather than constructed, so these tests run against
     * whatever implementation Rocket registers for IWebViewService.
     */
    private final IWebViewService service = Rocket.getInstance().getComponent(IWebViewService.class);
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getUrlCommonParamsAnswersTheCommonParameters() {
        // This user info is where userid_b and user_type come from; the int user type 2 is
        // expected back as the string "2".
        service.setUserInfoContext(new BsdkUserInfoContext("u-7", 2));
        // Id 1 with a null argument map must still answer, and all values are compared as strings.
        Map<Object, Object> params = service.handleWebSyncAction(context, 1, "getUrlCommonParams", null);
        assertEquals("1024", params.get("aid"));
        assertEquals("gsdk", params.get("channel"));
        assertEquals("u-7", params.get("userid_b"));
        assertEquals("2", params.get("user_type"));
        assertEquals("android", params.get("device_platform"));
        // A successful answer must carry no error_msg key.
        assertFalse(params.containsKey("error_msg"));
    }

    @Test
    public void commandsAreFoundByIdAndName() {
        // The echo command answers with a copy of the map it is given, so the value put in under
        // "k" should come back unchanged.
        service.registerCommand(2, new SyncCommand() {
            @Override
            public HashMap<Object, Object> execute(Context context, Map<Object, Object> map) {
                return new HashMap<>(map);
            }

            @Override
            public String name() {
                return "echo";
            }
        });
        // Lookup uses both the id and the name: id 2 with "echo" reaches the command, while the
        // same name under id 1 must give null, so a name is only found under the id it was
        // registered with.
        assertEquals("v", service.handleWebSyncAction(context, 2, "echo", Collections.singletonMap("k", "v")).get("k"));
        assertNull(service.handleWebSyncAction(context, 1, "echo", null));
        List<Object> answers = new ArrayList<>();
        // Each outcome is appended in call order, a result map from onResult or an int code from
        // onFailure, so index 0 belongs to the first async call below.
        IWebAidlResultCallback callback = new IWebAidlResultCallback() {
            @Override
            public void onResult(Map<Object, Object> result) {
                answers.add(result);
            }

            @Override
            public void onFailure(int code, String message) {
                answers.add(code);
            }
        };
        service.handleWebAsyncAction(context, 1, "getUrlCommonParams", null, callback);
        service.handleWebAsyncAction(context, 3, "missing", null, callback);
        // The answers are read right after the calls return, so both callbacks are assumed to have
        // run synchronously; the async result is expected to gain a req_id key that the sync one
        // is not checked for.
        assertTrue(((Map<?, ?>) answers.get(0)).containsKey("req_id"));
        // An unknown id and name pair is reported through onFailure with code -1, not as a null
        // result.
        assertEquals(-1, answers.get(1));
    }

    @Test
    public void pagesOnSafeDomainsAreIdentified() {
        WebView page = new WebView(context);
        page.loadUrl("https://game.example/home");
        // The check is given a bq wrapping the loaded page, with null as its second argument,
        // while the same URL passed as a plain String on the next line is expected to fail.
        assertTrue(service.isSafeIdentification(new bq(page, null)));
        assertFalse(service.isSafeIdentification("https://game.example/home"));
    }

    @Test
    public void theScreenFiguresAnswer() {
        // The test expects no notch (0) but still a positive concave height.
        assertEquals(0, service.isConcaveDevice());
        assertTrue(service.getConcaveHeight() > 0);
        service.showWebView(host.activity, "T", "https://game.example/");
        // showWebView only records the activity start, so the screen is built by hand from the
        // intent taken off the application's shadow.
        ActivityController<MainByteWebActivity> screen = Robolectric.buildActivity(MainByteWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The loaded URL is the one given plus an appended query string.
        assertTrue(service.getWeakRefWebView().get().getUrl().startsWith("https://game.example/?"));
        // After the screen is destroyed, the weak reference must yield null, so nothing may keep
        // the web view alive past destroy.
        screen.pause().stop().destroy();
        assertNull(service.getWeakRefWebView().get());
    }
}

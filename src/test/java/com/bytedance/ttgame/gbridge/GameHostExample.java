/*
 * Runs as a JUnit test under Robolectric but acts as a game host: it starts the SDK with a fixed
 * config, opens the bridge tunnel, then sends each non-blank line of the file named by the calls
 * property as one bridge call. Replies and events reach the receiver, which prints them and stamps
 * lastOutput. After every call, settle pumps the main looper and launches each activity that was
 * asked for, keeping it in screens, until the output goes quiet. The provider's current activity
 * is the newest unfinished screen, or else the game activity. At the end the screens are closed
 * newest first.
 */
package com.bytedance.ttgame.gbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.bytedance.gbridge.GBridge;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.optional.OptionalModuleCompat;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part, and no more: starts the SDK and the bridge, sends each call of the file named
 * by -Dcalls (one JSON call a line) and prints every reply, event and started activity.
 * Run: mvn -q test -Dtest=GameHostExample -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    /**
     * Tunnel name shared by GBridgeManager.init, GBridge.setReceiver and GBridge.call; all three
     * must match or the calls and replies miss each other.
     */
    private static final String TUNNEL = "unity";
    /**
     * Hard limit on one settle pass: even with steady output it stops after 5000 ms.
     */
    private static final long WAIT_MS = 5000;
    /**
     * Quiet gap that ends a settle pass: 1000 ms with no reply and no started screen.
     */
    private static final long QUIET_MS = 1000;

    /**
     * Time of the last printed reply or started screen. The receiver may run off the test thread,
     * so the value sits in an AtomicLong.
     */
    private final AtomicLong lastOutput = new AtomicLong();
    /**
     * Screens started during settle, oldest first; the provider searches it from the end and run
     * closes it in reverse.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Fallback current activity, returned when no started screen is still open.
     */
    private Activity game;

    @Test
    public void run() throws Exception {
        // Path of the call file, one JSON call per line; without it the run stops before any SDK
        // setup.
        String calls = System.getProperty("calls");
        if (calls == null || calls.isEmpty()) {
            throw new IllegalArgumentException("name the calls file: -Dcalls=FILE");
        }
        // What Android's logcat would show.
        ShadowLog.stream = System.out;
        Application application = RuntimeEnvironment.getApplication();
        // setup takes the activity through create, start and resume, so it is a running activity
        // before any module asks for one.
        game = Robolectric.buildActivity(Activity.class).setup().get();

        // Only safeDomains is tied to behaviour in the tests shown: pages on that domain get the
        // common query parameters.
        SdkConfig config = new SdkConfig();
        config.appId = "1024";
        config.channel = "gsdk";
        config.channelOp = "bsdk";
        config.language = "en";
        config.safeDomains = Collections.singletonList("game.example");
        Rocket.getInstance().init(application, config);
        GBridgeManager.init(TUNNEL, new IApplicationProvider() {
            @Override
            public Activity getCurrentActivity() {
                // Walks from the newest screen back and skips finishing ones. Example: with
                // screens [A, B] and B finishing, A is returned; if both are finishing, game is
                // returned.
                for (int i = screens.size() - 1; i >= 0; i--) {
                    if (!screens.get(i).get().isFinishing()) {
                        return screens.get(i).get();
                    }
                }
                return game;
            }

            @Override
            public Application getApplication() {
                return application;
            }
        });
        // The game checks which optional services ship before it uses them.
        for (String service : new String[]{OptionalModuleCompat.SERVICE_PUSH, OptionalModuleCompat.SERVICE_IM}) {
            System.out.println("   optional " + service + " enabled: " + OptionalModuleCompat.isOptionalModuleEnabled(service));
        }
        // Push callbacks are added only when the push service reports itself enabled, so a build
        // without it does no push setup.
        if (OptionalModuleCompat.isOptionalModuleEnabled(OptionalModuleCompat.SERVICE_PUSH)) {
            OptionalModuleCompat.addPushCallback(application);
        }
        GBridge.setReceiver(TUNNEL, (tunnel, type, name, data) -> {
            System.out.println("<- " + type + " " + name + ": " + data);
            // Stamping the time here keeps settle waiting while replies keep coming.
            lastOutput.set(System.currentTimeMillis());
        });

        // Lines are sent in file order, and each one settles before the next is sent, so later
        // calls see the screens that earlier ones opened.
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("-> call " + line);
            // A synchronous result comes back here; asynchronous replies arrive through the
            // receiver during settle.
            Object value = GBridge.call(TUNNEL, line);
            if (value != null) {
                System.out.println("   returned " + value);
            }
            settle();
        }
        // Closes the screens as the back key would: the last opened first.
        Collections.reverse(screens);
        for (ActivityController<? extends Activity> screen : screens) {
            System.out.println("   closing " + screen.get().getClass().getSimpleName() + (screen.get().isFinishing() ? " (finished)" : ""));
            // Drives the remaining lifecycle so modules waiting on a screen's end can send their
            // events, which the following settle prints.
            screen.pause().stop().destroy();
            settle();
        }
    }

    /** Runs the main looper, starts what was asked to start, and waits for late replies. */
    private void settle() throws Exception {
        // Both checks count from here: the pass ends when 5000 ms have gone by since start, or
        // 1000 ms since the last output.
        long start = System.currentTimeMillis();
        // Resetting the stamp to start guarantees at least one pass. Example: a reply at 300 ms
        // moves the quiet deadline to 1300 ms; with no more output the loop stops then.
        lastOutput.set(start);
        while (System.currentTimeMillis() - start < WAIT_MS
                && System.currentTimeMillis() - lastOutput.get() < QUIET_MS) {
            // Runs the tasks posted to the main looper, including callbacks that modules post
            // there.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Robolectric queues started intents rather than running them; this drains the queue
            // so every request in this pass is handled.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // No component means an implicit intent, which is only printed and counts as no
                // output.
                if (intent.getComponent() == null) {
                    // An implicit intent, such as a share, goes to another app: none is here.
                    System.out.println("   handed to Android " + intent + " extras " + intent.getExtras());
                    continue;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // The intent is passed in so the new screen reads the extras its starter put on
                // it.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
                System.out.println("   started " + intent.getComponent().getClassName() + " extras " + intent.getExtras()
                        + " requested orientation " + screen.get().getRequestedOrientation());
                screens.add(screen);
                // A new screen counts as output, which gives it its own quiet second to send
                // replies.
                lastOutput.set(System.currentTimeMillis());
            }
            // Short pause so background work can post replies between looper runs.
            Thread.sleep(20);
        }
    }
}

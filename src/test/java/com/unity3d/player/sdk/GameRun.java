/*
 * Base for the Robolectric tests. Before each test it resets state that outlives a test in the
 * JVM: both channel properties, Payment.paid, and the sdkManager singleton's init and login flags.
 * It then launches the app through its launcher intent and keeps the game activity and the
 * singleton. Helpers advance the main looper, where every SDK answer is posted, and read results
 * back from Robolectric's captured logs.
 */
package com.unity3d.player.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basketballxiaomi.Payment;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does and reads what reached the game, for the tests and StartGame. */
public abstract class GameRun {
    protected UnityPlayerActivity game;
    protected sdkManager sdk;

    @Before
    public void startGame() throws Exception {
        // Extend reads these properties, so clearing them puts each test back on channel 1.
        System.clearProperty("sdk.channel");
        System.clearProperty("sdk.parentChannel");
        Payment.paid = false;
        // The singleton lives across tests, so its flags must be reset by hand.
        sdkManager.getInstance().isInitQuick = false;
        sdkManager.getInstance().loginState = 0;
        game = start();
        sdk = sdkManager.getInstance();
    }

    /** Launcher intent -> splash -> the activity that the splash opens. */
    public static UnityPlayerActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // The splash posts onSplashStop 1000 ms after creation; idling for one second runs it, and
        // that starts the game activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return (UnityPlayerActivity) Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Loads the class named in the intent's explicit component so Robolectric can build that
        // activity.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    public static void idle() {
        // Runs the tasks already due on the main looper without moving the clock forward, so
        // delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void grantPermissions() {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** applyInit(9, 1) and applyPermission() with the permissions granted, answered by the SDK. */
    protected void initSdk() {
        grantPermissions();
        sdk.applyInit(9, 1);
        sdk.applyPermission();
        idle();
    }

    /** Every PlatformCallback message that reached the game, in order. */
    public static List<JSONObject> messages() {
        List<JSONObject> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Each line under the "Unity" tag has text before a JSON object; parsing starts at the
            // first '{', so "... {\"action\":3}" yields that object.
            sent.add(JSON.parseObject(item.msg.substring(item.msg.indexOf('{'))));
        }
        return sent;
    }

    /** The messages with this action ordinal. */
    public static List<JSONObject> messages(sdkManager.ActionMode action) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : messages()) {
            // Actions are matched by enum ordinal, as the messages carry them.
            if (message.getIntValue("action") == action.ordinal()) {
                found.add(message);
            }
        }
        return found;
    }

    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}

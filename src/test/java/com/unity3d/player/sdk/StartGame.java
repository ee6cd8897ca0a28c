/*
 * Plays the first calls of a game session against the real activity, with logs copied to standard
 * output so each step and JSON message can be read; it asserts nothing.
 */
package com.unity3d.player.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The README's start: opens the app from its launcher and plays the game's first calls. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        UnityPlayerActivity game = GameRun.start();
        sdkManager sdk = sdkManager.getInstance();
        sdk.applyInit(9, 1);
        sdk.applyPermission();
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        // Grants both asked permissions with request code 1; idle then lets the posted init answer
        // run before checkPermission and login.
        game.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        GameRun.idle();
        sdk.checkPermission();
        sdk.login(9);
        GameRun.idle();
        sdk.logout(0);
        GameRun.idle();
    }
}

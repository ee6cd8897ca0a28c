/*
 * Checks that launching through the splash leaves sdkManager holding this activity, with the
 * UnityPlayer placed directly in the activity's content frame as setContentView puts it.
 */
package com.unity3d.player.sdk;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameRun {
    @Test
    public void launcherOpensTheGameThroughTheSplash() {
        assertSame(game, sdk.getAppActivity());
        assertSame(game.getWindow().getDecorView().findViewById(android.R.id.content), sdk.getUnityPlayer().getParent());
    }
}

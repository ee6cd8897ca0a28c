/*
 * Supplies a white background to the inherited splash screen and, in onSplashStop, opens the Unity
 * player activity and closes itself.
 */
package com.unity3d.player.sdk.quick;

import android.content.Intent;

import com.basketballxiaomi.GameSplashActivity;
import com.unity3d.player.UnityPlayerActivity;

public class SplashActivity extends GameSplashActivity {
    @Override
    public int getBackgroundColor() {
        return android.graphics.Color.WHITE;
    }
    @Override
    public void onSplashStop() {
        Intent intent = new Intent(SplashActivity.this, UnityPlayerActivity.class);
        startActivity(intent);
        // Finishing takes the splash off the back stack, so pressing Back in the game does not
        // return here.
        finish();
    }
}

/*
 * Creates the UnityPlayer view as the activity's whole content and registers the activity and the
 * player with the sdkManager singleton. It then forwards lifecycle callbacks, new intents,
 * activity results and permission answers to that singleton; only onRestart goes to QuickEnter
 * instead. Each forward runs after the superclass call, except in onDestroy, where the SDK is told
 * first.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.sdk.quick.QuickEnter;
import com.unity3d.player.sdk.sdkManager;

/**
 * The game's activity: shows the UnityPlayer, joins it to sdkManager and hands every lifecycle
 * event on to sdkManager / QuickEnter, which pass them to the channel SDK.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Protected so subclasses can reach the player; it is set once in onCreate and handed to
     * sdkManager.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // init must come before the onCreate forward, because it gives sdkManager this activity
        // and player before any lifecycle event reaches it.
        sdkManager.getInstance().init(this, mUnityPlayer);
        sdkManager.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkManager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only this restart event goes to QuickEnter, with the activity, rather than to the
        // sdkManager singleton.
        QuickEnter.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy, so it still sees a live activity.
        sdkManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

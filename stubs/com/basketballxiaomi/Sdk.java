/*
 * Stand-in for the channel's sign-in and billing SDK (not rebuilt here). Sdk: init answers
 * success and exit answers success, each through the notifier registered on Platform; the
 * lifecycle calls are taken and do nothing.
 */
package com.basketballxiaomi;

import android.app.Activity;
import android.content.Intent;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Platform.post(() -> Platform.getInstance().initNotifier.onSuccess());
    }

    public void exit(Activity activity) {
        Platform.post(() -> Platform.getInstance().exitNotifier.onSuccess());
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Stand-in for the channel SDK's Platform: holds the notifiers that the game registers, and
 * posts every answer to the main thread, as the SDK answers later and never within the call.
 */
package com.basketballxiaomi;

import android.os.Handler;
import android.os.Looper;

import com.basketballxiaomi.notifier.ExitNotifier;
import com.basketballxiaomi.notifier.InitNotifier;
import com.basketballxiaomi.notifier.LoginNotifier;
import com.basketballxiaomi.notifier.LogoutNotifier;
import com.basketballxiaomi.notifier.PayNotifier;
import com.basketballxiaomi.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform instance = new Platform();

    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    public SwitchAccountNotifier switchAccountNotifier;
    public PayNotifier payNotifier;
    public ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return instance;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    /** The SDK shows no exit dialog of its own. */
    public boolean isShowExitDialog() {
        return false;
    }
}

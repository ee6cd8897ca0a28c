/*
 * Stand-in for the channel SDK's logout answer.
 */
package com.basketballxiaomi.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}

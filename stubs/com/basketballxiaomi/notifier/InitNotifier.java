/*
 * Stand-in for the channel SDK's init answer.
 */
package com.basketballxiaomi.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}

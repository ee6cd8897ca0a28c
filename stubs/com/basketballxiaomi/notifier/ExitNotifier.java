/*
 * Stand-in for the channel SDK's exit answer.
 */
package com.basketballxiaomi.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}

/*
 * Stand-in for the channel SDK's account switch answer.
 */
package com.basketballxiaomi.notifier;

import com.basketballxiaomi.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String message);
}

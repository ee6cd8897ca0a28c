/*
 * Stand-in for the channel SDK's login answer.
 */
package com.basketballxiaomi.notifier;

import com.basketballxiaomi.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String message);
}

/*
 * Stand-in for the channel SDK's User: login signs in a user with a UID made here, logout signs
 * it out, both answering through Platform's notifiers; setGameRoleInfo keeps the reported role.
 */
package com.basketballxiaomi;

import android.app.Activity;

import com.basketballxiaomi.entity.GameRoleInfo;
import com.basketballxiaomi.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    UserInfo user;
    public GameRoleInfo roleInfo;
    public boolean roleCreated;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        user = new UserInfo(UUID.randomUUID().toString());
        UserInfo signedIn = user;
        Platform.post(() -> Platform.getInstance().loginNotifier.onSuccess(signedIn));
    }

    public void logout(Activity activity) {
        user = null;
        Platform.post(() -> Platform.getInstance().logoutNotifier.onSuccess());
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean created) {
        this.roleInfo = roleInfo;
        roleCreated = created;
    }
}

/*
 * Stand-in for the channel SDK's Extend: the channel and parent channel numbers come from the
 * settings sdk.channel and sdk.parentChannel (system properties, 1 when unset), and function 105,
 * the real-name check, answers for the signed-in user.
 */
package com.basketballxiaomi;

import android.app.Activity;

import com.basketballxiaomi.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return Integer.getInteger("sdk.channel", 1);
    }

    public int getParentChannelType() {
        return Integer.getInteger("sdk.parentChannel", 1);
    }

    public boolean isFunctionSupported(int functionId) {
        return functionId == 105;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionId, BaseCallBack callBack) {
        Platform.post(() -> {
            try {
                UserInfo user = User.getInstance().user;
                callBack.onSuccess(new JSONObject().put("uid", user == null ? "" : user.getUID())
                        .put("age", 18).put("resumeGame", true).put("realName", true).put("other", ""));
            } catch (JSONException e) {
                callBack.onFailed(e.getMessage());
            }
        });
    }
}

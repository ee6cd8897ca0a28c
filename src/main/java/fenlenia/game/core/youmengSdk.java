/*
 * The game's analytics wrapper: hands each call to the Umeng analytics SDK. init keeps the
 * context that the later calls need.
 */
package fenlenia.game.core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class youmengSdk {
    /**
     * Application context saved by init; every other method passes it to Umeng, so before init
     * they pass null.
     */
    private static Context mContext;

    public static void init(Context context, String channel) {
        // getApplicationContext keeps the app-wide context rather than the caller's activity, so
        // later calls do not hold on to that activity.
        mContext = context.getApplicationContext();
        UMConfigure.init(mContext, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void count(String eventId) {
        MobclickAgent.onEvent(mContext, eventId);
    }

    public static void countWithProperty(String eventId, String jsonValues) {
        // FastJsonUtils.jsonToMap turns the text into a map, so "{\"n\":2}" reaches Umeng as n=2;
        // blank or malformed text gives null here.
        Map<String, Object> values = FastJsonUtils.jsonToMap(jsonValues);
        MobclickAgent.onEventObject(mContext, eventId, values);
    }

    public static String getDeviceid() {
        return UMConfigure.getDeviceId(mContext);
    }

    public static String getMAC() {
        return UMConfigure.getMac(mContext);
    }

    public static String getUMIDString() {
        return UMConfigure.getUMIDString(mContext);
    }
}

/*
 * Stand-in for the Umeng SDK's set-up and device values (not served here): init logs the
 * channel, and the device values are worked out from the device itself.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("Umeng", "init " + appKey + " channel " + channel);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static String getUMIDString(Context context) {
        return UUID.nameUUIDFromBytes((getDeviceId(context) + getMac(context)).getBytes()).toString();
    }
}

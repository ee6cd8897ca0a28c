/*
 * Stand-in for the Crasheye crash-report service (no service here): it keeps its settings and
 * logs that crash reporting started.
 */
package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

public class Crasheye {
    private static int logLines;
    private static boolean wifiOnly;

    public static void setLogging(int lines) {
        logLines = lines;
    }

    public static void setFlushOnlyOverWiFi(boolean onlyWifi) {
        wifiOnly = onlyWifi;
    }

    public static void initWithMonoNativeHandle(Context context, String appKey) {
        Log.i("Crasheye", "started " + appKey + " logging " + logLines + " wifiOnly " + wifiOnly);
    }
}

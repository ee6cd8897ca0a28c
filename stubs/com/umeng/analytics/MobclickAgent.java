/*
 * Stand-in for the Umeng analytics event API (not served here): it logs each event it is given.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.i("Umeng", "event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        Log.i("Umeng", "event " + eventId + " " + values);
    }
}

/* Stand-in for the Umeng SDK (not served by any registry): only the members this app calls. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Analytics page hooks and events: the stand-in only logs them. */
public class MobclickAgent {
    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String id, String label) {
        Log.d("MobclickAgent", "onEvent " + id + " " + label);
    }

    public static void onEventDuration(Context context, String id, String label, long duration) {
        Log.d("MobclickAgent", "onEventDuration " + id + " " + label + " " + duration);
    }

    public static void onPageStart(String page) {
        Log.d("MobclickAgent", "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d("MobclickAgent", "onPageEnd " + page);
    }
}

/*
 * Gates analytics on the use_umeng system property, read once at class load; any value but a
 * case-insensitive "true" disables the init and both lifecycle calls.
 */
package cn.callalin.android.common.helper;

import android.content.Context;

/**
 * 友盟统计
 */
public final class UmengAnalytics {
    // 是否启用umeng
    private static boolean umengEnabled = Boolean.parseBoolean(System.getProperties().getProperty("use_umeng", "true"));

    static {
        if (umengEnabled) {
            com.umeng.a.a.a();
        }
    }

    public static void onResume(Context context) {
        if (umengEnabled) {
            com.umeng.a.a.b(context);
        }
    }

    public static void onPause(Context context) {
        if (umengEnabled) {
            com.umeng.a.a.a(context);
        }
    }
}

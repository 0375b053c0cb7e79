/*
 * Thin static wrappers that forward events and page timings to MobclickAgent.
 */
package cn.callalin.android.core.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计：交给友盟统计
 */
public final class StatisticsUtils {

    public static void onEvent(Context context, String id, String label) {
        MobclickAgent.onEvent(context, id, label);
    }

    public static void onEvent(Context context, String id, String label, long duration) {
        // The duration is passed through unchanged to onEventDuration.
        MobclickAgent.onEventDuration(context, id, label, duration);
    }

    public static void onPageStart(Context context, String pageName) {
        // context is not used by the page calls; only pageName is sent.
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}

/*
 * Keeps process-wide settings in static state: a debug flag, plus the application context that
 * init stores and getContext serves. Before init runs, getContext falls back to the Application
 * held by HelperUtils.
 */
package cn.callalin.android.core.config;

import android.content.Context;

import cn.callalin.android.common.helper.HelperUtils;

/**
 * 全局配置：调试开关、应用上下文和配置项
 */
public final class ConfigInitializer {

    /** 是否为调试模式 */
    public static boolean debug;

    private static Context context;

    public static void init(Context ctx) {
        // The application context is stored instead of ctx itself, so this static field keeps no
        // Activity alive.
        context = ctx.getApplicationContext();
    }

    /** 应用上下文；未初始化时用 HelperUtils 持有的 Application */
    public static Context getContext() {
        return context != null ? context : HelperUtils.getApplication();
    }

    /** 配置项，取自应用的 meta-data；没有时为 null */
    public static Object getValue(String key) {
        return HelperUtils.getMetaData().get(key);
    }

    /** 应用级的配置对象，即 Application 本身 */
    public static Object getConfig() {
        return getContext();
    }
}

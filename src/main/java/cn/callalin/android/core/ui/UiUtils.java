/*
 * Small UI helpers: a titled message dialog whose only button just dismisses it, and a short
 * toast. toast uses the application context from ConfigInitializer, so callers need no context.
 */
package cn.callalin.android.core.ui;

import android.app.AlertDialog;
import android.content.Context;

import cn.callalin.android.core.config.ConfigInitializer;
import cn.callalin.android.core.utils.CommonUtils;

/**
 * 对话框和提示
 */
public final class UiUtils {

    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    public static void toast(String message) {
        CommonUtils.showToast(ConfigInitializer.getContext(), message);
    }
}

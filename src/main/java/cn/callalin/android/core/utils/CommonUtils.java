/*
 * Stateless helpers for strings, dates, plate numbers, number parsing, dip conversion,
 * preferences, web view settings and toasts.
 */
package cn.callalin.android.core.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.callalin.android.core.config.ConfigInitializer;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 常用工具；需要上下文的方法使用 ConfigInitializer.getContext()
 */
public final class CommonUtils {

    /** 车牌：省简称 + 字母 + 5 位字母或数字，如 京A12345 */
    private static final Pattern CAR_NO = Pattern.compile("^[\u4e00-\u9fa5][A-Za-z][A-Za-z0-9]{5}$");

    public static boolean isEmpty(String s) {
        // A null string counts as empty; whitespace does not, so " " is not empty.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** text 中是否含有 needle */
    public static boolean contains(String needle, String text, boolean ignoreCase) {
        // Returns false if either argument is null. When ignoreCase is set, both strings are
        // lowercased in the default locale before the check.
        if (needle == null || text == null) {
            return false;
        }
        if (ignoreCase) {
            return text.toLowerCase().contains(needle.toLowerCase());
        }
        return text.contains(needle);
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 当前月份, 1-12 */
    public static int currentMonth() {
        // Calendar.MONTH counts from 0, hence the +1: January gives 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static boolean isValidCarNo(String carNo) {
        // matches requires the whole string to fit the pattern; null gives false.
        return carNo != null && CAR_NO.matcher(carNo).matches();
    }

    public static int parseInt(String s, int defaultValue) {
        try {
            // Surrounding whitespace is trimmed first. Null, empty or non-numeric input, or a
            // value outside int range, returns defaultValue. For example, " 42 " gives 42 and "4x"
            // gives the default.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** 超过 maxLength 个字时截成 maxLength-1 个字加 "..." */
    public static String truncate(String text, int maxLength) {
        // For example, truncate("abcdef", 4) keeps 3 characters and returns abc..., six characters
        // in all. Text of maxLength characters or fewer, or null, comes back unchanged.
        if (text != null && text.length() > maxLength) {
            return text.substring(0, maxLength - 1) + "...";
        }
        return text;
    }

    public static int dipToPx(int dip) {
        float density = ConfigInitializer.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest integer: at density
        // 1.5, 3 dip gives 4.5 + 0.5 = 5 px.
        return (int) (dip * density + 0.5f);
    }

    public static boolean getSharedBoolean(String prefsName, String key, boolean defaultValue) {
        return ConfigInitializer.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }

    /** 开启 JavaScript 和 DOM 存储；networkEnabled 为 false 时不从网络加载资源 */
    public static void configureWebView(WebView webView, boolean networkEnabled) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Only network loads are blocked; local content such as assets still loads.
        settings.setBlockNetworkLoads(!networkEnabled);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

/* Stand-in for the Umeng SDK (not served by any registry): only the members this app calls. */
package com.umeng.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Device and app facts: user id, device id, app key, channel, access type and cpu. */
public class a_2 {
    public static String d(Context context) {
        return Integer.toHexString(c(context).hashCode());
    }

    public static String c(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String k(Context context) {
        return context.getPackageName();
    }

    public static String o(Context context) {
        return "official";
    }

    public static String[] e(Context context) {
        return new String[] {"Wi-Fi", ""};
    }

    public static String a() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "Unknown";
    }
}

/*
 * Returns the system-wide display metrics from Resources.getSystem(), not those of the app's own
 * resources.
 */
package cn.callalin.android.core.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}

/* Stand-in for the Umeng SDK (not served by any registry): only the members this app calls. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Analytics page hooks: the stand-in only logs them. */
public class MobclickAgent {
    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }
}

/* Stand-in for the Umeng SDK (not served by any registry): only the members this app calls. */
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** The analytics agent under its short name: init, pause and resume. */
public class a {
    public static void a() {
    }

    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }
}

/* Stand-in for the Umeng SDK (not served by any registry): only the members this app calls. */
package com.umeng.common;

import android.content.Context;

/** Resource ids by name: a for views, e for arrays, in the package of the context given to a(Context). */
public class b {
    private static Context context;

    public static void a(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static int a(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int e(String name) {
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }
}

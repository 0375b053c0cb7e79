/* Stand-in for the Umeng SDK (not served by any registry): only the members this app calls. */
package com.umeng.fb;

/** Feedback settings: a says whether the default locale is reported. */
public class f {
    public static boolean a = true;
}

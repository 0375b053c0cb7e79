/* Stand-in for the Umeng SDK (not served by any registry): only the members this app calls. */
package com.umeng.common.a;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Text helpers: c is true for a blank text, a gives the current date and time. */
public class a {
    public static boolean c(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String a() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

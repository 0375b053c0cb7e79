/* Stand-in for the Umeng SDK (not served by any registry): only the members this app calls. */
package com.umeng.fb.a;

/** The answer to a feedback request. */
public class c {
    public final String body;

    public c(String body) {
        this.body = body;
    }
}

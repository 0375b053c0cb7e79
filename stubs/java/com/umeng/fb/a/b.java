/* Stand-in for the Umeng SDK (not served by any registry): only the members this app calls. */
package com.umeng.fb.a;

import org.json.JSONObject;

/** A feedback request: the key, the body and the address. */
public class b {
    public final String key;
    public final JSONObject body;
    public final String url;

    public b(String key, JSONObject body, String url) {
        this.key = key;
        this.body = body;
        this.url = url;
    }
}

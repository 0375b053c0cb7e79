/* Stand-in for the Umeng SDK (not served by any registry): only the members this app calls. */
package com.umeng.fb;

import org.json.JSONArray;

/** A feedback thread: its id (b) and its messages. */
public class d {
    public String b;
    public final JSONArray messages;
    public int state;

    public d(JSONArray messages) {
        this.messages = messages;
        this.b = messages.optJSONObject(0) != null ? messages.optJSONObject(0).optString("feedback_id", null) : null;
    }

    public void b(int state) {
        this.state = state;
    }
}

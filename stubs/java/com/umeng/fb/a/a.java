/* Stand-in for the Umeng SDK (not served by any registry): only the members this app calls. */
package com.umeng.fb.a;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Sends a feedback request as a JSON POST to its address; null when it fails. */
public class a {
    public static c a(b request) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new c(s.hasNext() ? s.next() : "");
            }
        } catch (Exception e) {
            return null;
        }
    }
}

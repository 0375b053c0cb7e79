/* Stand-in for the Baidu location SDK (not served by any registry): only the members this app calls. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONObject;

/**
 * The location client. A request (d) answers from the device: the newest last known fix of
 * LocationManager, as {"result":{"error":"161",..},"content":{"point":{"x":lng,"y":lat},..}},
 * or error "62" when the device has no fix.
 */
public class b {
    private final Context context;
    private h listener;
    private boolean started;

    public b(Context context) {
        this.context = context;
    }

    public void a(a mode) {
    }

    public void c() {
    }

    public void a(String coordinateType) {
    }

    public void a(h listener) {
        this.listener = listener;
    }

    public void a() {
        started = true;
    }

    public void b() {
        started = false;
    }

    /** Sends a request; 0 when it was taken (started, with a listener), else 1. */
    public int d() {
        if (!started || listener == null) {
            return 1;
        }
        listener.a(answer());
        return 0;
    }

    private String answer() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getAllProviders()) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
            JSONObject result = new JSONObject().put("time", String.valueOf(System.currentTimeMillis()));
            JSONObject json = new JSONObject().put("result", result);
            if (best == null) {
                result.put("error", "62");
                return json.toString();
            }
            result.put("error", "161");
            json.put("content", new JSONObject()
                    .put("point", new JSONObject().put("x", String.valueOf(best.getLongitude()))
                            .put("y", String.valueOf(best.getLatitude())))
                    .put("radius", String.valueOf(best.getAccuracy()))
                    .put("addr", new JSONObject().put("detail", "")));
            return json.toString();
        } catch (Exception e) {
            return "InternetException";
        }
    }
}

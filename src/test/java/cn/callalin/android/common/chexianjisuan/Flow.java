package cn.callalin.android.common.chexianjisuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;

import cn.callalin.android.common.djdr.Backend;
import cn.callalin.android.common.helper.HttpUtils;

import java.util.function.BooleanSupplier;

/** Waiting for worker threads, and what the backend stand-in was sent. */
final class Flow {

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The queries the stand-in's endpoint received, oldest first. */
    static JSONArray received(String path) throws Exception {
        Backend.start();
        return new JSONArray(HttpUtils.fetchString("http://applet.carapp.example/received?path=" + path));
    }
}

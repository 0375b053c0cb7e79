/*
 * Checks LocationHelper against a shadowed LocationManager. With the network provider enabled, a
 * simulated location reaches the helper once the main looper runs, and stop removes every listener
 * it registered. getBestLocation is then called on an executor thread while the main thread feeds
 * a second location every 50 ms. The blocking call should return that location well before its
 * 12-second limit, and the helper's latest location follows.
 */
package cn.callalin.android.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void fedFromTheNetworkProviderUntilStoppedBestLocationWithinTheTime() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // MyApplication started it
        shadowOf(manager).simulateLocation(fix(31.2, 121.5));
        // Location listeners are called on the main looper, so idle delivers the simulated
        // location.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(121.5, LocationHelper.getLocation().getLongitude(), 0);
        assertEquals(31.2, LocationHelper.getLocation(5000).getLatitude(), 0);

        // After stop, the shadow holds no listeners, so later simulated locations could only reach
        // a new registration.
        LocationHelper.stop();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        // the race of HelperUtils.getBestLocation, run off the main thread as MainDaiJia does
        Future<Location> best = Executors.newSingleThreadExecutor().submit(() -> LocationHelper.getBestLocation(12000));
        Location other = fix(22.5, 114.1);
        long start = System.currentTimeMillis();
        // At most 100 rounds, about 5 seconds of sleeping, which stays inside the 12-second
        // window; the loop ends as soon as the future completes.
        for (int i = 0; i < 100 && !best.isDone(); i++) {
            shadowOf(manager).simulateLocation(other);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(114.1, best.get().getLongitude(), 0);
        // Timing from before the feeding loop shows that a received location ended the call, not
        // the timeout.
        assertTrue(System.currentTimeMillis() - start < 12000);
        assertEquals(22.5, LocationHelper.getLocation().getLatitude(), 0);
    }
}

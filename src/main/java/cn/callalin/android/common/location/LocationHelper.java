package cn.callalin.android.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.core.location.LocationInfo;

/**
 * Keeps the last fix found. getBestLocation hands on to HelperUtils.getBestLocation; start()
 * feeds the cache from the network provider until stop(). A debug location, once set, is what
 * every getter answers.
 */
public final class LocationHelper {

	private static volatile Location location;

	private static volatile Location debugLocation;

	private static final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location fix) {
			location = fix;
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	/** The debug location (its extras hold "city"), set from the debug screen; null clears it. */
	public static void setDebugLocation(LocationInfo info) {
		Location fix = null;
		if (info != null) {
			fix = new Location("debug");
			fix.setLatitude(info.getLatitude());
			fix.setLongitude(info.getLongitude());
			Bundle extras = new Bundle();
			extras.putString("city", info.getCityName());
			fix.setExtras(extras);
		}
		debugLocation = fix;
	}

	/** The last fix found, or null; never waits. */
	public static Location getLocation() {
		return debugLocation != null ? debugLocation : location;
	}

	/** The last fix found, else the best one found within the given time. */
	public static Location getLocation(long timeout) {
		Location fix = getLocation();
		return fix != null ? fix : getBestLocation(timeout);
	}

	public static Location getBestLocation(long timeout) {
		if (debugLocation != null)
			return debugLocation;
		Location fix = HelperUtils.getBestLocation(timeout);
		if (fix != null)
			location = fix;
		return fix;
	}

	public static void start() {
		LocationManager manager = getManager();
		try {
			if (location == null)
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000L, 100f, listener,
					Looper.getMainLooper());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stop() {
		getManager().removeUpdates(listener);
	}

	private static LocationManager getManager() {
		return (LocationManager) HelperUtils.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}
}

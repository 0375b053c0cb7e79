/*
 * Captures one location fix into a shared one-slot array, wakes threads waiting on the shared lock
 * and then unregisters itself; provider and status callbacks are ignored.
 */
package cn.callalin.android.common.helper;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class SingleLocationListener implements LocationListener {
	
	private final Location[] results;
	
	private final Object lock;
	
	private final LocationManager locationManager;
	
	SingleLocationListener(final Location[] results, final Object lock, final LocationManager locationManager) {
		this.results = results;
		this.lock = lock;
		this.locationManager = locationManager;
	}

	@Override
	public final void onLocationChanged(final Location location) {
		LogUtil.warn("HadesLee", "locationChanged=" + location);
		results[0] = location;
		synchronized (lock) {
			lock.notifyAll();
		}
		// Unregistering after the first fix stops further updates from reaching this listener and
		// overwriting slot 0 after the waiters were woken.
		locationManager.removeUpdates(this);
	}

	@Override
	public final void onProviderDisabled(final String provider) {}

	@Override
	public final void onProviderEnabled(final String provider) {}

	@Override
	public final void onStatusChanged(final String provider, final int state, final Bundle extras) {}

}

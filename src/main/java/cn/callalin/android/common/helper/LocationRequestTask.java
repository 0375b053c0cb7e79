/*
 * Registers a listener for updates from one provider, packaged as a Runnable.
 */
package cn.callalin.android.common.helper;

import android.location.LocationListener;
import android.location.LocationManager;

final class LocationRequestTask implements Runnable {
	
	private final LocationManager locationManager;
	
	private final String provider;
	
	private final LocationListener listener;
	
	LocationRequestTask(final LocationManager locationManager, final String provider, final LocationListener listener) {
		this.locationManager = locationManager;
		this.provider = provider;
		this.listener = listener;
	}

	@Override
	public final void run() {
		// Zero minimum time and distance ask for every update; callbacks arrive on the calling
		// thread's Looper, so this must run on a thread that has one.
		locationManager.requestLocationUpdates(provider, 0L, 0.0F, listener);
	}


}

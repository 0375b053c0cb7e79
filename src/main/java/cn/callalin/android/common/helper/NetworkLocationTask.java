/*
 * Runs a network-provider location request bounded by timeout as a Callable that returns the
 * Location or null.
 */
package cn.callalin.android.common.helper;

import android.location.Location;
import android.location.LocationManager;

import java.util.concurrent.Callable;

final class NetworkLocationTask implements Callable {
	
	private final long timeout;

	NetworkLocationTask(final long timeout) {
		this.timeout = timeout;
	}
	
	@Override
	public final Object call() throws InterruptedException {
		LogUtil.debug("HadesLee", "call.c2.from");
		final long currentTimeMillis = System.currentTimeMillis();
		final Location location = HelperUtils.getLocationFromProvider(LocationManager.NETWORK_PROVIDER, timeout);
		LogUtil.debug("HadesLee", "call.c2.to," + location);
		// A null result is held until timeout ms have passed since start: nothing found after 800
		// of 2000 ms means a further 1200 ms sleep.
		if (location == null && (System.currentTimeMillis() - currentTimeMillis) < timeout) {
			Thread.sleep(timeout - (System.currentTimeMillis() - currentTimeMillis));
		}
		return location;
	}

}

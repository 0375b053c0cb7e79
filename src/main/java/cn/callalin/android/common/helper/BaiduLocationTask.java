/*
 * Runs one location lookup as a Callable that returns an android Location or null.
 */
package cn.callalin.android.common.helper;

import android.location.Location;

import java.util.concurrent.Callable;

final class BaiduLocationTask implements Callable {

	private final long timeout;

	BaiduLocationTask(final long timeout) {
		this.timeout = timeout;
	}

	@Override
	public final Object call() throws InterruptedException {
		final Location location;
		LogUtil.debug("HadesLee", "call.c1.from");
		final long currentTime = System.currentTimeMillis();
		final LocationResult result = HelperUtils.getBaiduLocation();
		LogUtil.debug("HadesLee", "call.c1.to," + result);
		
		// A result counts only when present, marked valid and with both coordinates above 1.0;
		// anything else yields null.
		if (result != null && result.valid && result.latitude > 1.0d && result.longitude > 1.0d) {
			location = new Location("BaiduSDK");
			location.setLongitude(result.longitude);
			location.setLatitude(result.latitude);
			location.setAccuracy((float) result.radius);
		} else {
			location = null;
			// On failure the call lasts at least timeout ms: a lookup taking 300 ms with timeout
			// 2000 then sleeps 1700 ms, and a zero timeout never sleeps.
			if ((System.currentTimeMillis() - currentTime) < timeout) {
				Thread.sleep(timeout - (System.currentTimeMillis() - currentTime));
			}
		}
		return location;
	}
}

/*
 * Runs HelperUtils.getCellLocation as a Callable that returns its Location or null.
 */
package cn.callalin.android.common.helper;

import android.location.Location;

import java.util.concurrent.Callable;

final class CellLocationTask implements Callable {
	
	private final long timeout;

	CellLocationTask(final long timeout) {
		this.timeout = timeout;
	}
	
	@Override
	public final Object call() throws InterruptedException {
		LogUtil.debug("HadesLee", "call.c3.from");
		final long currentTimeMillis = System.currentTimeMillis();
		final Location cellLocation = HelperUtils.getCellLocation();
		LogUtil.debug("HadesLee", "call.c3.to," + cellLocation);
		// Only a null result is padded: if the lookup took 500 ms of a 3000 ms timeout the call
		// sleeps 2500 ms, while a found location returns at once.
		if (cellLocation == null && (System.currentTimeMillis() - currentTimeMillis) < timeout) {
			Thread.sleep(timeout - (System.currentTimeMillis() - currentTimeMillis));
		}
		return cellLocation;
	}


}

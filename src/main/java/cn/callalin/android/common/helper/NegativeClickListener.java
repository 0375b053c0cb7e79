/*
 * Dialog button handler that stores FALSE in slot 0 of the shared result array, then wakes every
 * thread waiting on the shared lock.
 */
package cn.callalin.android.common.helper;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

	private final Boolean[] results;

	private final Object lock;

	NegativeClickListener(final Boolean[] results, final Object lock) {
		this.results = results;
		this.lock = lock;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		results[0] = Boolean.FALSE;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

}

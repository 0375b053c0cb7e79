/*
 * Stores TRUE in slot 0 of the shared result array, then wakes all threads waiting on the shared
 * lock, so a woken waiter finds the answer already set.
 */
package cn.callalin.android.common.helper;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
	
	private final Boolean[] results;
	
	private final Object lock;

	PositiveClickListener(final Boolean[] results, final Object lock) {
		this.results = results;
		this.lock = lock;
	}

	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		results[0] = Boolean.TRUE;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

}

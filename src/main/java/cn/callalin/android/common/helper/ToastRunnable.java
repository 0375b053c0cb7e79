/*
 * Shows a short toast of the message on the activity when run; the Runnable form lets callers run
 * it on the UI thread.
 */
package cn.callalin.android.common.helper;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	
	private final Activity activity;
	
	private final String message;
	
	ToastRunnable(final Activity activity, final String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing()) {
			// Skipped for a finishing activity.
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}

}

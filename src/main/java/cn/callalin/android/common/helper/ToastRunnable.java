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
			// Skipped for a finishing activity; a duration of 0 means a short toast.
			Toast.makeText(activity, message, 0).show();
		}
	}

}

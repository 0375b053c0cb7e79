/*
 * Shows a non-cancelable two-button dialog on the activity; both buttons get listeners sharing one
 * result array and lock, so a thread waiting on the lock learns the choice.
 */
package cn.callalin.android.common.helper;

import android.app.Activity;
import android.app.AlertDialog;

final class AlertDialogRunnable implements Runnable {
	
	private final Activity activity;
	
	private final String title;
	
	private final String message;
	
	private final Boolean[] results;
	
	private final Object lock;

	AlertDialogRunnable(final Activity activity, final String title, final String message, final Boolean[] results, final Object lock) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.results = results;
		this.lock = lock;
	}

	@Override
	public final void run() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// Without this, back or an outside tap could close the dialog without either listener
		// firing, leaving the waiting thread unwoken.
		dialog.setCancelable(false);
		dialog.setPositiveButton("确定", new PositiveClickListener(results, lock));
		dialog.setNegativeButton("取消", new NegativeClickListener(results, lock));
		dialog.create().show();
	}

}

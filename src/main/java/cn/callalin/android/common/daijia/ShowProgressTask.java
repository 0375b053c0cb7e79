/*
 * UI-thread task from DaiJiaMain.showProgress that updates the dialog message and shows the dialog
 * only if it is hidden, doing nothing once the activity is finishing.
 */
package cn.callalin.android.common.daijia;

final class ShowProgressTask implements Runnable {

	private final String message;

	private DaiJiaMain activity;

	ShowProgressTask(DaiJiaMain activity, String message) {
		super();
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		if (activity.isFinishing() == false) {
			activity.progressDialog.setMessage(message);
			if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
		}
	}
}

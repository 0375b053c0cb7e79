/*
 * Handles cancelling the shared progress dialog: until StateCheckThread gets a location and clears
 * finishOnCancel, cancelling closes the activity; after that it only dismisses the dialog.
 */
package cn.callalin.android.common.daijia;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

	private DaiJiaMain activity;

	CancelListener(DaiJiaMain activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (activity.finishOnCancel) {
			activity.finish();
		} else {
			activity.progressDialog.dismiss();
		}
	}
}

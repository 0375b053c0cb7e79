/*
 * Taps on the bottom mask view rerun the network and location check through
 * DaiJiaMain.checkConnectionAndLocation.
 */
package cn.callalin.android.common.daijia;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	private DaiJiaMain activity;

	RefreshClickListener(DaiJiaMain activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.checkConnectionAndLocation();
	}
}

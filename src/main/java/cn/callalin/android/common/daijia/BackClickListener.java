/*
 * Routes taps on the on-screen back button to DaiJiaMain.goBackOrFinish, so it acts like the
 * hardware back key.
 */
package cn.callalin.android.common.daijia;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	private DaiJiaMain activity;

	BackClickListener(DaiJiaMain activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.goBackOrFinish();
	}
}

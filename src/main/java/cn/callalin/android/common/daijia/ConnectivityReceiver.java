/*
 * Connectivity broadcast receiver that DaiJiaMain.onResume registers while waiting for the
 * network; once a network is available it restarts the connection and location check.
 */
package cn.callalin.android.common.daijia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.common.helper.HelperUtils;

final class ConnectivityReceiver extends BroadcastReceiver {

	private DaiJiaMain activity;

	ConnectivityReceiver(DaiJiaMain activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (HelperUtils.isNetworkAvailable()) {
			activity.checkConnectionAndLocation();
		}
	}
}

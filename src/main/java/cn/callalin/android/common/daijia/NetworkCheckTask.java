/*
 * Timer callback that, 30 seconds after onResume found no network, asks again whether to open
 * settings; accepting sets waitingForNetwork again for the next onResume.
 */
package cn.callalin.android.common.daijia;

import android.content.Intent;

import cn.callalin.android.common.helper.HelperUtils;

import java.util.TimerTask;

final class NetworkCheckTask extends TimerTask {

	private DaiJiaMain activity;

	NetworkCheckTask(DaiJiaMain activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.isFinishing() == false) {
			if (HelperUtils.isNetworkAvailable() == false) {
				if (HelperUtils.confirmOnMainThread(activity, "提示", "您当前未开通网络服务，是否进行开通？")) {
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					activity.startActivity(intent);
					activity.waitingForNetwork = true;
					activity.progressDialog.dismiss();
				} else {
					// Checked again because the network may have come back while the confirm
					// dialog waited for an answer.
					if (!HelperUtils.isNetworkAvailable()) {
						activity.progressDialog.dismiss();
						activity.loadPage("file:///android_asset/daijia/prompt.html", "网络连接失败！");
					}
				}
			}
		}
	}
}

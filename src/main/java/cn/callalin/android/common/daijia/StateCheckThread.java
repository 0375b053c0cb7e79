/*
 * Worker thread started by each checkConnectionAndLocation call; it first drops any pending
 * connectivity receiver, then branches on network and location state. With no network, it offers
 * the settings screen or else loads the local prompt page. With a network and location enabled, it
 * requests a location and loads the provider page with the coordinates. With location disabled, it
 * offers the location settings screen or else loads the prompt page.
 */
package cn.callalin.android.common.daijia;

import android.content.Intent;
import android.location.Location;

import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.location.LocationHelper;

final class StateCheckThread extends Thread {

	private DaiJiaMain activity;

	StateCheckThread(DaiJiaMain activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A check is starting anyway, so the receiver that onResume registered is no longer
		// needed.
		if (activity.connectivityReceiver != null) {
			activity.unregisterReceiver(activity.connectivityReceiver);
			activity.connectivityReceiver = null;
		}
		if (HelperUtils.isNetworkAvailable() == false) {
			if (HelperUtils.confirmOnMainThread(activity, "提示", "您当前未开通网络服务，是否进行开通？")) {
				activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
				activity.waitingForNetwork = true;
				activity.progressDialog.dismiss();
			} else {
				activity.progressDialog.dismiss();
				activity.loadPage("file:///android_asset/daijia/prompt.html", "网络连接失败！");
			}
		} else if (HelperUtils.isLocationEnabled()) {
			activity.showProgress("正在获取位置信息...");
			Location location = LocationHelper.getBestLocation(30 * 1000L);
			if (location == null) {
				activity.loadPage("file:///android_asset/daijia/prompt.html", "无法获得GPS数据！");
			} else {
				activity.showProgress("页面加载中，请稍候...");
				// From this point, cancelling the dialog only dismisses it instead of closing the
				// activity.
				activity.finishOnCancel = false;
				activity.longitude = location.getLongitude();
				activity.latitude = location.getLatitude();
				StringBuilder builder = new StringBuilder();
				builder.append("http://daijia.provider.example/daijia.aspx");
				// Example: longitude 116.4 and latitude 39.9 give the query
				// longitude=116.4&latitude=39.9, followed by whatever
				// HelperUtils.appendCommonParams adds.
				builder.append("?longitude=").append(activity.longitude).append("&latitude=").append(activity.latitude);
				HelperUtils.appendCommonParams(builder);
				activity.loadPage(builder.toString(), null);
			}
		} else {
			if (!activity.isFinishing()) {
				if (activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				if (HelperUtils.confirmOnMainThread(activity, "提示", "您当前未开通GPS功能，是否进行开通？")) {
					// Request code 1 makes onActivityResult show progress and rerun this check
					// after the settings screen closes.
					activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
				} else {
					activity.loadPage("file:///android_asset/daijia/prompt.html", null);
				}
			}
		}
	}
}

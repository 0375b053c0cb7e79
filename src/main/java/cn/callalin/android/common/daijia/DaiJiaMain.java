/*
 * Activity that shows a web page needing network access and a device location. onCreate wires the
 * progress dialog, back button, refresh mask and web clients, then starts the check that ends by
 * loading either the located page or a local prompt page. Helper classes in this package read and
 * write its package-private fields directly, from the UI thread, from worker threads and from
 * timers.
 */
package cn.callalin.android.common.daijia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.helper.HelperUtils;

import java.util.Timer;

/**
 * 提供代驾功能的Activity
 *
 */
public class DaiJiaMain extends Activity {

	WebView webView;

	/**
	 * Set when the error prompt loads; the next finished page on the provider host clears history
	 * and resets it.
	 */
	boolean clearHistoryPending;

	/**
	 * False while the error prompt is shown, so back finishes the activity instead of returning to
	 * the failed page.
	 */
	boolean backEnabled = true;

	boolean finishOnCancel = true;

	ProgressDialog progressDialog;

	ConnectivityReceiver connectivityReceiver;

	double longitude;

	double latitude;

	/**
	 * Set when the user is sent to system settings; onResume uses it once to retry and then clears
	 * it.
	 */
	boolean waitingForNetwork;

	final void checkConnectionAndLocation() {
		new StateCheckThread(this).start();
	}

	final void showProgress(String prompt) {
		runOnUiThread(new ShowProgressTask(this, prompt));
	}

	/**
	 * Worker threads may call this because the load runs through runOnUiThread; nothing is queued
	 * once the activity is finishing.
	 */
	final void loadPage(String url, String errorMsgOnUIThread) {
		if (!isFinishing()) {
			runOnUiThread(new LoadUrlTask(this, url, errorMsgOnUIThread));
		}
	}

	final void goBackOrFinish() {
		if (webView.canGoBack() && backEnabled) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// StateCheckThread opens location settings with request code 1, so returning from there
		// reruns the check.
		if (requestCode == 1) {
			showProgress("加载中，请稍候...");
			checkConnectionAndLocation();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daijia_main);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new CancelListener(this));

		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));

		webView = (WebView) findViewById(R.id.daijia_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		webView.addJavascriptInterface(this, "fuck");
		webView.setWebViewClient(new DaiJiaWebViewClient(this));
		webView.setWebChromeClient(new TitleChromeClient(this));

		findViewById(R.id.weizhang_list_bottom_mask).setOnClickListener(new RefreshClickListener(this));

		checkConnectionAndLocation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (waitingForNetwork) {
			showProgress("正在连接网络，请稍候...");
			waitingForNetwork = false;
			// Without a network, it listens for connectivity changes and also prompts again
			// through NetworkCheckTask after 30 * 1000 ms.
			if (HelperUtils.isNetworkAvailable()) {
				checkConnectionAndLocation();
			} else {
				if (connectivityReceiver == null) {
					connectivityReceiver = new ConnectivityReceiver(this);
					registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				}
				new Timer().schedule(new NetworkCheckTask(this), 30 * 1000);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
	}
}

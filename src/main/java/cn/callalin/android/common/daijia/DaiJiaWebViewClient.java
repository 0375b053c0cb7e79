/*
 * Ties page loading to the progress dialog and the error prompt. Each page start shows the dialog
 * and each page finish dismisses it. A load error, or a provider-host page whose title is missing
 * or contains the not-found text, replaces the page with the local prompt page and disables back
 * navigation.
 */
package cn.callalin.android.common.daijia;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.common.helper.HelperUtils;

final class DaiJiaWebViewClient extends WebViewClient {

	private DaiJiaMain activity;

	DaiJiaWebViewClient(DaiJiaMain activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 显示错误提示页面
	 */
	private void showErrorPage() {
		if (activity.isFinishing() == false) {
			activity.clearHistoryPending = true;
			activity.backEnabled = false;
			activity.webView.loadUrl("file:///android_asset/daijia/prompt.html");
		}
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		activity.progressDialog.dismiss();
		String host = HelperUtils.getHost(url);
		if (HelperUtils.equalsSafe(host, "daijia.provider.example")) {
			if (activity.clearHistoryPending) {
				activity.webView.clearHistory();
				activity.clearHistoryPending = false;
				activity.backEnabled = true;
			}
			if (webView.getTitle() == null || webView.getTitle().contains("找不到")) {
				showErrorPage();
			}
		}
		// History is cleared after every page except one ending in price.aspx. Back can therefore
		// step back only from that page; on any other page it finishes the activity.
		if (activity.webView.canGoBack() && !url.endsWith("price.aspx")) {
			activity.webView.clearHistory();
		}
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		if (activity.isFinishing() == false) {
			if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
			super.onPageStarted(webView, url, favicon);
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		showErrorPage();
	}
}

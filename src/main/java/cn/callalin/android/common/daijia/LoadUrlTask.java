/*
 * Runnable that DaiJiaMain.loadPage posts to the UI thread; it loads the URL in the WebView and
 * then, if a non-blank message was given, shows it through HelperUtils.postOnMainThread.
 */
package cn.callalin.android.common.daijia;

import cn.callalin.android.common.helper.HelperUtils;

final class LoadUrlTask implements Runnable {

	private final String url;

	private final String message;

	private DaiJiaMain activity;

	LoadUrlTask(DaiJiaMain activity, String url, String message) {
		super();
		this.activity = activity;
		this.url = url;
		this.message = message;
	}

	@Override
	public final void run() {
		activity.webView.loadUrl(url);
		if (HelperUtils.isNotBlank(message)) {
			HelperUtils.postOnMainThread(activity, message);
		}
	}

}

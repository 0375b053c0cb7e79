/*
 * Copies each page title that the WebView reports into the top bar text view, so the header
 * follows the page currently loaded.
 */
package cn.callalin.android.common.daijia;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.callalin.android.common.djdr.R;

final class TitleChromeClient extends WebChromeClient {

	private DaiJiaMain activity;

	TitleChromeClient(DaiJiaMain activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		((TextView) activity.findViewById(R.id.topbar_text)).setText(title);
		super.onReceivedTitle(view, title);
	}
}

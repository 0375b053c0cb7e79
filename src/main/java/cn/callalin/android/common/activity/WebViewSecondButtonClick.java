package cn.callalin.android.common.activity;

import android.view.View;

/**
 * The refresh button: reloads the page, or stops a load in progress.
 */
final class WebViewSecondButtonClick implements View.OnClickListener {
    private final MyWebView webView;

    WebViewSecondButtonClick(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        webView.toggleRefresh();
    }
}

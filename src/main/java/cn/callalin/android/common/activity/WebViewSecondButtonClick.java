package cn.callalin.android.common.activity;

import android.view.View;

/**
 * Moves forward one page in the web view history.
 */
final class WebViewSecondButtonClick implements View.OnClickListener {
    private final MyWebView webView;

    WebViewSecondButtonClick(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        webView.forwardPage();
    }
}

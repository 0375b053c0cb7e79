package cn.callalin.android.common.activity;

import android.view.View;

/**
 * The next button: moves forward one page in the web view history.
 */
final class WebViewFirstButtonClick implements View.OnClickListener {
    private final MyWebView webView;

    WebViewFirstButtonClick(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        webView.goForward();
    }
}

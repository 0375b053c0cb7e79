package cn.callalin.android.common.activity;

import android.view.View;

/**
 * Closes the web view activity.
 */
final class WebViewCloseClick implements View.OnClickListener {
    private MyWebView webView;

    WebViewCloseClick(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        webView.finish();
    }
}

package cn.callalin.android.common.activity;

import android.view.View;

/**
 * Calls goBackOrExit; it does not reload the page.
 */
final class WebViewReloadClick implements View.OnClickListener {
    private MyWebView webView;

    WebViewReloadClick(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        webView.goBackOrExit();
    }
}

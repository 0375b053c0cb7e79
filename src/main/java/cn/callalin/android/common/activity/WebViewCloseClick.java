/*
 * Click listener that finishes the web view screen it was built with.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class WebViewCloseClick implements View.OnClickListener {
    private MyWebView activity;

    WebViewCloseClick(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

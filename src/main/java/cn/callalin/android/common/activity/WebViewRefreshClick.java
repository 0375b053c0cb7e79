package cn.callalin.android.common.activity;

import android.view.View;

/**
 * The refresh button: reloads the page, or stops a load in progress.
 */
final class WebViewRefreshClick implements View.OnClickListener {
    private final MyWebView activity;

    WebViewRefreshClick(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.toggleRefresh();
    }
}

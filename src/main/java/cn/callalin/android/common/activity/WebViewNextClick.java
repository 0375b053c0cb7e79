package cn.callalin.android.common.activity;

import android.view.View;

/**
 * The next button: moves forward one page in the web view history.
 */
final class WebViewNextClick implements View.OnClickListener {
    private final MyWebView activity;

    WebViewNextClick(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.goForward();
    }
}

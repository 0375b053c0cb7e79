package cn.callalin.android.common.activity;

import android.view.View;

/**
 * The back button: calls goBackOrExit, which goes back in the history or closes the activity.
 */
final class WebViewBackClick implements View.OnClickListener {
    private MyWebView activity;

    WebViewBackClick(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.goBackOrExit();
    }
}

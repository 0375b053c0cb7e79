/*
 * Requests focus on touch-down only when the WebView lacks it, and returns false, so the WebView
 * still receives and handles every touch.
 */
package cn.callalin.android.core.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时让 WebView 取得焦点，页面中的输入框才能弹出软键盘
 */
final class WebTouchListener implements View.OnTouchListener {
    private final HTML5WebView2 activity;

    WebTouchListener(HTML5WebView2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !activity.webView.hasFocus()) {
            activity.webView.requestFocus();
        }
        return false;
    }
}

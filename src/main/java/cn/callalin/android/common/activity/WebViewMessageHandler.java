/*
 * Coordinates tap and link signals for the web view screen, so only a tap that is not followed by
 * a link navigation toggles the toolbar; every other message code is ignored.
 */
package cn.callalin.android.common.activity;

import android.os.Handler;
import android.os.Message;

final class WebViewMessageHandler extends Handler {
    private MyWebView activity;

    WebViewMessageHandler(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1000: a link was followed, so a pending tap (2000) is cancelled
        if (msg.what == 1000) {
            removeMessages(2000);
        }
        if (msg.what == 2000) {
            activity.toggleToolbar();
        }
    }
}

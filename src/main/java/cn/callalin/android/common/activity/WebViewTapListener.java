/*
 * Watches touches on the web view to detect taps, and reports each tap to the handler as message
 * 2000 after a 500 ms delay.
 */
package cn.callalin.android.common.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class WebViewTapListener implements View.OnTouchListener {
    private final Handler handler;
    private float downX;
    private float downY;

    WebViewTapListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }

            case MotionEvent.ACTION_UP: {
                float x = event.getX();
                float y = event.getY();
                // Down at (100, 200) and up at (105, 203) gives offsets 5 and 3, both under 10, so
                // it counts as a tap; a 12-pixel move does not.
                float offX = Math.abs(x - downX);
                float offY = Math.abs(y - downY);
                // a tap that barely moved is reported after a short delay
                if (offX < 10f && offY < 10f) {
                    handler.sendEmptyMessageDelayed(2000, 500L);
                }
                break;
            }
        }
        // Returning false leaves the touch unconsumed, so the web view still scrolls and follows
        // links.
        return false;
    }
}

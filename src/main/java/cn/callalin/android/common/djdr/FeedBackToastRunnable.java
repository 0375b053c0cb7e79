/*
 * Shows its message as a short toast in the feedback activity; as a Runnable it can be run on the
 * UI thread.
 */
package cn.callalin.android.common.djdr;

import android.widget.Toast;

final class FeedBackToastRunnable implements Runnable {

    private FeedBack feedBack;
    private final String message;

    FeedBackToastRunnable(FeedBack feedBack, String message) {
        this.feedBack = feedBack;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(feedBack, message, Toast.LENGTH_SHORT).show();
    }
}

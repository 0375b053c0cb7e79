/*
 * Clears the feedback screen's linkInput and contentInput, shows a short success toast, then
 * closes the screen; it touches views, so it must run on the UI thread.
 */
package cn.callalin.android.common.activity;

import android.widget.Toast;

final class FeedBackSuccessRunnable implements Runnable {
    private FeedBack feedBack;

    FeedBackSuccessRunnable(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public final void run() {
        feedBack.linkInput.setText("");
        feedBack.contentInput.setText("");
        Toast.makeText(feedBack, "反馈信息发送成功！", Toast.LENGTH_SHORT).show();
        feedBack.finish();
    }
}

/*
 * Runs after a successful submit: clears the link and content fields, toasts a "sent successfully"
 * notice and closes the feedback screen.
 */
package cn.callalin.android.common.djdr;

import android.widget.Toast;

final class FeedBackSuccessRunnable implements Runnable {

    private FeedBack feedBack;

    FeedBackSuccessRunnable(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public final void run() {
        feedBack.linkEditText.setText("");
        feedBack.contentEditText.setText("");
        Toast.makeText(feedBack, "反馈信息发送成功！", Toast.LENGTH_SHORT).show();
        feedBack.finish();
    }
}

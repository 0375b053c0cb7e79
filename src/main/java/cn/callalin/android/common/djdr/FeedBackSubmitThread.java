/*
 * Worker thread that sends the feedback content and contact link, then reports success through
 * FeedBack.postSubmitted. On any exception it shows the exception's message, or a default "sending
 * failed, try again later" notice.
 */
package cn.callalin.android.common.djdr;

import android.app.ProgressDialog;

import cn.callalin.android.common.helper.HelperUtils;

final class FeedBackSubmitThread extends Thread {

    private FeedBack feedBack;
    private final ProgressDialog progressDialog;
    private final String content;
    private final String link;

    FeedBackSubmitThread(FeedBack feedBack, ProgressDialog progressDialog,
                         String content, String link) {

        this.feedBack = feedBack;
        this.progressDialog = progressDialog;
        this.content = content;
        this.link = link;
    }

    @Override
    public final void run() {
        try {
            FeedBack.sendFeedback(feedBack, content, link);
            // Reached only if sending did not throw.
            FeedBack.postSubmitted(feedBack);
        } catch (Exception e) {
            e.printStackTrace();
            feedBack.showMessage(HelperUtils.getMessageOrDefault(e, "反馈信息发送失败，请稍侯再试！"));
        } finally {
            // In finally, so the progress dialog closes on success and on failure alike.
            progressDialog.dismiss();
        }
    }
}

/*
 * Sends the feedback content and contact through the feedback screen off the UI thread, then asks
 * the screen to post its result. On any exception, it prints the stack trace and shows a message
 * built by getMessageOrDefault from the exception and a fixed fallback text.
 */
package cn.callalin.android.common.activity;

import android.app.ProgressDialog;

import static cn.callalin.android.common.helper.HelperUtils.getMessageOrDefault;

final class FeedBackSubmitThread extends Thread {
    private final ProgressDialog progressDialog;
    private final String content;
    private final String contact;
    private FeedBack feedBack;

    FeedBackSubmitThread(FeedBack feedBack, ProgressDialog progressDialog, String content, String contact) {
        this.feedBack = feedBack;
        this.progressDialog = progressDialog;
        this.content = content;
        this.contact = contact;
    }

    @Override
    public final void run() {
        try {
            feedBack.sendFeedback(content, contact);
            // Reached only when sendFeedback returned without throwing.
            feedBack.postResult();
        } catch (Exception e) {
            e.printStackTrace();
            feedBack.showMessage(getMessageOrDefault(e, "反馈信息发送失败，请稍侯再试！"));
        } finally {
            // In finally, so the progress dialog is dismissed after success and failure alike.
            progressDialog.dismiss();
        }
    }
}

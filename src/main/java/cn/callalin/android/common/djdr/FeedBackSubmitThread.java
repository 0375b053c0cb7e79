package cn.callalin.android.common.djdr;

import android.app.ProgressDialog;

import cn.callalin.android.common.helper.HelperUtils;

final class FeedBackSubmitThread extends Thread {

    private FeedBack feedBack;
    private final ProgressDialog progressDialog;
    private final String name;
    private final String content;

    FeedBackSubmitThread(FeedBack feedBack, ProgressDialog progressDialog,
                         String name, String content) {

        this.feedBack = feedBack;
        this.progressDialog = progressDialog;
        this.name = name;
        this.content = content;
    }

    @Override
    public final void run() {
        try {
            FeedBack.sendFeedback(feedBack, name, content);
            FeedBack.postSubmitted(feedBack);
        } catch (Exception e) {
            e.printStackTrace();
            feedBack.showMessage(HelperUtils.getMessageOrDefault(e, "反馈信息发送失败，请稍侯再试！"));
        } finally {
            progressDialog.dismiss();
        }
    }
}

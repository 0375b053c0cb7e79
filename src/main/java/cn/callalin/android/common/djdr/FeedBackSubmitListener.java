/*
 * Click handler that passes the owning FeedBack activity to the static FeedBack.submit.
 */
package cn.callalin.android.common.djdr;

import android.view.View;

final class FeedBackSubmitListener implements View.OnClickListener {

    private FeedBack feedBack;

    FeedBackSubmitListener(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public final void onClick(View v) {
        FeedBack.submit(feedBack);
    }
}

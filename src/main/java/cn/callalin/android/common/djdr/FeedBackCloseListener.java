/*
 * Click handler that finishes the FeedBack activity, closing the feedback screen without
 * submitting.
 */
package cn.callalin.android.common.djdr;

import android.view.View;

final class FeedBackCloseListener implements View.OnClickListener {

    private FeedBack feedBack;

    FeedBackCloseListener(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public final void onClick(View v) {
        feedBack.finish();
    }
}

/*
 * Click listener that closes the feedback screen passed to it; FeedBack attaches it to its back
 * button.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class FeedBackCloseListener implements View.OnClickListener {
    private FeedBack feedBack;

    FeedBackCloseListener(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public final void onClick(View view) {
        feedBack.finish();
    }
}

/*
 * Click listener that forwards a press to the submit method of the feedback screen it was given.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class FeedBackSubmitClick implements View.OnClickListener {
    private FeedBack feedBack;

    FeedBackSubmitClick(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public final void onClick(View v) {
        feedBack.submit();
    }
}

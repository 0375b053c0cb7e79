/*
 * Click listener that forwards each click to submitForm on the CheXianJiSuanStep2 it was
 * constructed with.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** 第二步“下一步” */
final class SubmitClickListener implements View.OnClickListener {
    private final CheXianJiSuanStep2 activity;

    SubmitClickListener(CheXianJiSuanStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitForm();
    }
}

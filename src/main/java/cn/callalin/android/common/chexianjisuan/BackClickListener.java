/*
 * Click listener that calls closeActivity on the BaseActivity it was constructed with, whichever
 * view it is attached to.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** 标题栏返回 */
final class BackClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}

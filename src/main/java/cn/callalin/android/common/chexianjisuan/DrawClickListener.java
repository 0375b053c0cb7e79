/*
 * Click listener that starts a draw by calling draw on the CheXianPrize activity it was
 * constructed with.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** 抽奖按钮 */
final class DrawClickListener implements View.OnClickListener {
    private final CheXianPrize activity;

    DrawClickListener(CheXianPrize activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.draw();
    }
}

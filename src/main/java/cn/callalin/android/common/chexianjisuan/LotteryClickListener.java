/*
 * Click listener that calls openPrize on the CheXianJiSuanStep3 it was constructed with, adding no
 * logic of its own.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** 第三步的抽奖按钮 */
final class LotteryClickListener implements View.OnClickListener {
    private final CheXianJiSuanStep3 activity;

    LotteryClickListener(CheXianJiSuanStep3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openPrize();
    }
}

/*
 * Runnable that reveals the result text and stores the drawn flag on the CheXianPrize activity.
 * Because it touches views, it must run on the UI thread.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** 号码滚动结束后显示结果文字，并记下今天已抽过 */
final class DrawResultRunnable implements Runnable {
    private final CheXianPrize activity;
    private final boolean drawn;

    DrawResultRunnable(CheXianPrize activity, boolean drawn) {
        this.activity = activity;
        this.drawn = drawn;
    }

    @Override
    public void run() {
        activity.resultText.setVisibility(View.VISIBLE);
        activity.alreadyDrawn = drawn;
    }
}

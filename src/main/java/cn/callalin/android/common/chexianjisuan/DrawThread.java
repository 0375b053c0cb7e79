/*
 * Background thread that picks a random number and posts it to the activity's handler, where
 * showResult displays it.
 */
package cn.callalin.android.common.chexianjisuan;

import cn.callalin.android.common.chexian.R;

import java.util.Random;

/**
 * 抽一个 1 到 (10 的 cellCount 次方 - 1) 之间的号码，交给界面线程显示。
 */
final class DrawThread extends Thread {
    private final CheXianPrize activity;

    DrawThread(CheXianPrize activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int cellCount = activity.getResources().getInteger(R.integer.chexian_prize_cell_count);
        // nextInt(10^n - 1) yields 0 to 10^n - 2, and adding one gives 1 to 10^n - 1. With a
        // cellCount of 3, that is 1 to 999.
        final int number = 1 + new Random().nextInt((int) Math.pow(10, cellCount) - 1);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.showResult(number, true);
            }
        });
    }
}

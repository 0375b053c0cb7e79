/*
 * Click listener that calls showDatePicker on the CheXianJiSuanStep2 it holds and keeps no other
 * state.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** 点生日弹出日期选择 */
final class BirthdayClickListener implements View.OnClickListener {
    private final CheXianJiSuanStep2 activity;

    BirthdayClickListener(CheXianJiSuanStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker();
    }
}

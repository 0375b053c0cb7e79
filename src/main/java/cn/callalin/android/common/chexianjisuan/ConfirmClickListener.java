/*
 * Confirm listener shared by the year and month dialogs of CheXianJiSuanStep1. The isYear flag
 * decides which setter receives the selected option.
 */
package cn.callalin.android.common.chexianjisuan;

import android.content.DialogInterface;
import android.util.Pair;

import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelView;

import java.util.List;

/** 年份/月份选择确认：把滚轮当前项填入表单 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final CheXianJiSuanStep1 activity;
    private final WheelView wheel;
    private final List<Pair<String, String>> data;
    private final boolean isYear;

    ConfirmClickListener(CheXianJiSuanStep1 activity, WheelView wheel, List<Pair<String, String>> data, boolean isYear) {
        this.activity = activity;
        this.wheel = wheel;
        this.data = data;
        this.isYear = isYear;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The wheel index is used directly as a list index, so data must be the same list, in the
        // same order, that filled the wheel.
        if (isYear) {
            activity.setBuyYear(data.get(wheel.getCurrentItem()));
        } else {
            activity.setExpiredMonth(data.get(wheel.getCurrentItem()));
        }
    }
}

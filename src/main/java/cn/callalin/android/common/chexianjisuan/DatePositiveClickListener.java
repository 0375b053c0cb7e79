/*
 * Positive-button listener for the birthday dialog of CheXianJiSuanStep2. It reads the current
 * index of each of the three wheels, looks up the matching KeyValueItem in each list, and writes
 * the joined values into the activity's birthdayView.
 */
package cn.callalin.android.common.chexianjisuan;

import android.content.DialogInterface;

import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelView;

import java.util.List;

/** 生日选择确认：写成 yyyy-MM-dd */
final class DatePositiveClickListener implements DialogInterface.OnClickListener {
    private final CheXianJiSuanStep2 activity;
    private final List<KeyValueItem<String, String>> years;
    private final WheelView yearWheel;
    private final List<KeyValueItem<String, String>> months;
    private final WheelView monthWheel;
    private final List<KeyValueItem<String, String>> days;
    private final WheelView dayWheel;

    DatePositiveClickListener(CheXianJiSuanStep2 activity, List<KeyValueItem<String, String>> years, WheelView yearWheel,
            List<KeyValueItem<String, String>> months, WheelView monthWheel,
            List<KeyValueItem<String, String>> days, WheelView dayWheel) {
        this.activity = activity;
        this.years = years;
        this.yearWheel = yearWheel;
        this.months = months;
        this.monthWheel = monthWheel;
        this.days = days;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each wheel index selects from its own list, and the value used is first, not the label.
        // For example, first values 1990, 05 and 07 give 1990-05-07. Any zero padding comes only
        // from the list values themselves.
        activity.birthdayView.setText(years.get(yearWheel.getCurrentItem()).first + "-"
                + months.get(monthWheel.getCurrentItem()).first + "-" + days.get(dayWheel.getCurrentItem()).first);
    }
}

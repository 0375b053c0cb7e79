/*
 * NumberPicker listener with an empty callback, so attaching it has no effect when the value
 * changes.
 */
package cn.callalin.android.common.chexianjisuan;

import android.widget.NumberPicker;

/** 滚动时不做处理：选中项在点“确认”时才读取 */
final class WheelChangedListener implements NumberPicker.OnValueChangeListener {

    WheelChangedListener(CheXianJiSuanStep1 activity) {
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
    }
}

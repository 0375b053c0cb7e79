/*
 * NumberPicker used as a wheel. setViewAdapter copies the string form of each adapter item into
 * the displayed values over the range 0 to count - 1, so the picker value doubles as the list
 * index.
 */
package cn.callalin.android.common.chexianjisuan.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.NumberPicker;

/**
 * 滚轮选择器：NumberPicker 显示适配器的各项文字，当前项即其下标。
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's inner edit field from taking focus and
        // opening the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setViewAdapter(Adapter adapter) {
        String[] values = new String[adapter.getCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(adapter.getItem(i));
        }
        // 先清掉旧的显示项，否则项数变少时 setMaxValue 会越界
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        // Wrapping is off, so scrolling past the last item stops there instead of returning to the
        // first.
        setWrapSelectorWheel(false);
    }

    public void addChangedListener(OnValueChangeListener listener) {
        setOnValueChangedListener(listener);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }
}

/*
 * ArrayAdapter filled once with the second value of each pair, in list order, so a list position
 * equals the wheel index.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.widget.ArrayAdapter;

import java.util.List;

/** 滚轮的文字：每项显示 second */
final class WheelAdapter extends ArrayAdapter<String> {

    WheelAdapter(Activity activity, Context context, List<? extends Pair<String, String>> items) {
        // The adapter starts empty, and the loop below then adds items in the order of the input
        // list.
        super(context, android.R.layout.simple_list_item_1);
        for (Pair<String, String> item : items) {
            add(item.second);
        }
    }
}

package cn.callalin.android.common.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the letter, title and line views of one city row.
 */
final class CityViewHolder {
    public View letterView;
    public TextView titleView;
    public View lineView;
}

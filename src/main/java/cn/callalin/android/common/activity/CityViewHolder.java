package cn.callalin.android.common.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the icon, title and arrow views of one city row.
 */
final class CityViewHolder {
    public View iconView;
    public TextView titleView;
    public View arrowView;
}

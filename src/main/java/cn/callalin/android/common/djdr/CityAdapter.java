/*
 * Grid adapter for the city picker. It holds a list of city entries and draws each one as a
 * centered black TextView whose height comes from a dimension resource. SelectCity hands it lists
 * through setCities: first the cached list on start, then the fresh one from the server.
 */
package cn.callalin.android.common.djdr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class CityAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setCities is first called.
     */
    private List cities = new ArrayList();
    private SelectCity selectCity;
    private Context context;

    public CityAdapter(SelectCity selectCity, Context context) {
        this.selectCity = selectCity;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference instead of copying it, then tells the grid to redraw.
     */
    public final void setCities(List cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return cities.size();
    }

    @Override
    public final Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, because entries carry no id of their own.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is built on every call; the recycled view argument is ignored.
        TextView textView = new TextView(context);
        textView.setText(getItem(i).toString());
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(21);
        // A GridView child needs AbsListView.LayoutParams; the cell takes the full width and a
        // fixed height from the dimension resource.
        textView.setLayoutParams(new AbsListView.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        selectCity.getResources().getDimensionPixelSize(R.dimen.dimen_60_dip))));
        textView.setGravity(Gravity.CENTER);

        textView.setBackgroundColor(selectCity.getResources().getColor(R.color.bg_main));
        return textView;
    }
}

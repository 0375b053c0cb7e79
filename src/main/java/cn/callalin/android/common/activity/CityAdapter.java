/*
 * Supplies the rows of the city picker list. Each row shows one city name as its title, with the
 * letter marker hidden and the divider line shown, and row views are reused through a holder kept
 * in the view tag.
 */
package cn.callalin.android.common.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.callalin.android.common.djdr.R;

import java.util.List;

final class CityAdapter extends ArrayAdapter {
    private LayoutInflater inflater;

    public CityAdapter(Context context, List cityNames) {
        super(context, R.layout.select_city_item, cityNames);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // On a new row the three child views are looked up once and stored as the tag. On a
        // recycled row they are read back from the tag, so no id lookups are repeated.
        CityViewHolder holder;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.select_city_item, null);
            holder = new CityViewHolder();
            holder.letterView = itemView.findViewById(R.id.select_city_list_item_bg_letter);
            holder.lineView = itemView.findViewById(R.id.select_city_list_item_bg_line);
            itemView.setTag(holder);
            holder.titleView = (TextView) itemView.findViewById(R.id.select_city_list_item_text);
        } else {
            holder = (CityViewHolder) itemView.getTag();
        }

        holder.letterView.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.VISIBLE);
        // The item is cast to CharSequence, so the list given to the constructor must hold strings
        // or other character sequences.
        holder.titleView.setText((CharSequence) this.getItem(position));
        return itemView;
    }
}

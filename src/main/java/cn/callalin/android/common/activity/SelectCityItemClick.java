/*
 * Handles a tap on a row of the city list, reading the tapped name from cityNames at the same
 * position. At level 1 the name is a group: a group with cities opens a new level-2 selection
 * screen listing them, while a group without cities is returned directly as the result. At level 2
 * the name itself is returned.
 */
package cn.callalin.android.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.android.common.data.CitySet;

import java.util.ArrayList;

import static cn.callalin.android.common.helper.HelperUtils.isEmpty;

final class SelectCityItemClick implements AdapterView.OnItemClickListener {
    private SelectCity selectCity;

    SelectCityItemClick(SelectCity selectCity) {
        this.selectCity = selectCity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String cityName = selectCity.cityNames.get(position);
        switch (selectCity.selectedLevel) {
            case 1: {
                CitySet citySet = selectCity.findCityGroup(cityName);
                if (citySet == null) {
                    // A name with no matching group ignores the tap.
                    return;
                }
                if (!isEmpty(citySet.getCities())) {
                    ArrayList<String> cities = new ArrayList<String>(citySet.getCities());
                    Intent intent = new Intent(selectCity, SelectCity.class);
                    intent.putExtra("__selected_key__", cityName);
                    intent.putExtra("__selected_level_", 2);
                    intent.putExtra("__city_list__", cities);
                    intent.putExtra("__title__", "请选择城市");
                    // Request code 1244 tags the result that comes back from this child selection
                    // screen.
                    selectCity.startActivityForResult(intent, 1244);
                } else {
                    selectCity.finishWithResult(cityName);
                }
                break;
            }
            case 2: {
                selectCity.finishWithResult(cityName);
            }
            // Any other level leaves the tap unhandled.
            default:
                break;
        }
    }
}

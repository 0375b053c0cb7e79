/*
 * Handles a tap on a city. It closes the menu activity that opened the picker and stores the
 * tapped name under CityName in the DaiJiaDaRen preferences. It then opens MainDaiJia and closes
 * the picker.
 */
package cn.callalin.android.common.djdr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class CityItemClickListener implements AdapterView.OnItemClickListener {

    private SelectCity selectCity;

    CityItemClickListener(SelectCity selectCity) {
        this.selectCity = selectCity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // MainCityClickListener sets mainMenu when the picker is opened from Main; it can be null
        // when the picker is opened another way.
        if (SelectCity.mainMenu != null) {
            SelectCity.mainMenu.finish();
        }

        // The cell is the TextView built by CityAdapter, so the cast holds; tapping a blank
        // padding cell stores an empty name.
        CharSequence name = ((TextView) view).getText();
        SharedPreferences.Editor editor = selectCity.getSharedPreferences("DaiJiaDaRen", Context.MODE_PRIVATE).edit();
        editor.putString("CityName", name + "");
        editor.commit();

        Intent intent = new Intent(selectCity, MainDaiJia.class);
        selectCity.startActivity(intent);
        selectCity.finish();
    }
}

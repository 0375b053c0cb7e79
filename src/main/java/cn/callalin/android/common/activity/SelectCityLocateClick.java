/*
 * Click listener that forwards each click to the SelectCity it was built with by calling its
 * startLocating method.
 */
package cn.callalin.android.common.activity;

import android.view.View;

/**
 * The 自动定位 button: starts locating the city.
 */
final class SelectCityLocateClick implements View.OnClickListener {

    private SelectCity selectCity;

    SelectCityLocateClick(SelectCity selectCity) {
        this.selectCity = selectCity;
    }

    @Override
    public final void onClick(View v) {
        selectCity.startLocating();
    }
}

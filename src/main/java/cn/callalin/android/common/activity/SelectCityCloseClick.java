/*
 * Click listener that closes the select-city screen it was given.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class SelectCityCloseClick implements View.OnClickListener {

    private SelectCity selectCity;

    SelectCityCloseClick(SelectCity selectCity) {
        this.selectCity = selectCity;
    }

    @Override
    public final void onClick(View v) {
        selectCity.finish();
    }
}

package cn.callalin.android.common.activity;

import android.view.View;

/**
 * Starts loading the city list again.
 */
final class SelectCityRetryClick implements View.OnClickListener {

    private SelectCity selectCity;

    SelectCityRetryClick(SelectCity selectCity) {
        this.selectCity = selectCity;
    }

    @Override
    public final void onClick(View v) {
        selectCity.startLocating();
    }
}

/*
 * Back button handler that closes the city picker without saving a choice.
 */
package cn.callalin.android.common.djdr;

import android.view.View;

final class SelectCityBackListener implements View.OnClickListener {

    private SelectCity selectCity;

    SelectCityBackListener(SelectCity selectCity) {
        this.selectCity = selectCity;
    }

    @Override
    public final void onClick(View v) {
        selectCity.finish();
    }
}

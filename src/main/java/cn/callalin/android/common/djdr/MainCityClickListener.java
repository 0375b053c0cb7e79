/*
 * Opens the city picker from Main, first storing Main in SelectCity.mainMenu so the picker can
 * close it once a city is chosen.
 */
package cn.callalin.android.common.djdr;

import android.content.Intent;
import android.view.View;

final class MainCityClickListener implements View.OnClickListener {

    private Main main;

    MainCityClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        SelectCity.mainMenu = main;
        Intent intent = new Intent(main, SelectCity.class);
        main.startActivity(intent);
    }
}

/*
 * Picks the first screen after login: a blank city name opens Main, where a city can be chosen,
 * and any other name opens MainDaiJia directly. Login then finishes, so back does not return to
 * it.
 */
package cn.callalin.android.common.djdr;

import android.content.Intent;

import cn.callalin.android.common.helper.HelperUtils;

final class LaunchRunnable implements Runnable {

    private Login login;
    private final String cityName;

    LaunchRunnable(Login login, String cityName) {
        this.login = login;
        this.cityName = cityName;
    }

    @Override
    public final void run() {
        Intent intent = HelperUtils.isBlank(cityName)
                ? new Intent(login, Main.class)
                : new Intent(login, MainDaiJia.class);

        login.startActivity(intent);
        login.finish();
    }
}

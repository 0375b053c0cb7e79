package cn.callalin.android.common.djdr;

import android.content.Intent;

import cn.callalin.android.common.helper.HelperUtils;

final class LaunchRunnable implements Runnable {

    private Login login;
    private final String value;

    LaunchRunnable(Login login, String value) {
        this.login = login;
        this.value = value;
    }

    @Override
    public final void run() {
        Intent intent = HelperUtils.isBlank(value)
                ? new Intent(login, Main.class)
                : new Intent(login, MainDaiJia.class);

        login.startActivity(intent);
        login.finish();
    }
}

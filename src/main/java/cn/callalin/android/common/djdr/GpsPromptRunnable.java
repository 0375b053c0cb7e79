/*
 * Asks the user, through HelperUtils.confirmOnMainThread, whether to turn on GPS. On yes it opens
 * the system location settings with request code 1 and closes any open progress dialog. On no it
 * sets needShowErrorView on MainDaiJia.
 */
package cn.callalin.android.common.djdr;

import android.content.Intent;
import android.provider.Settings;

import cn.callalin.android.common.helper.HelperUtils;

final class GpsPromptRunnable implements Runnable {

    private MainDaiJia mainDaiJia;

    GpsPromptRunnable(MainDaiJia mainDaiJia) {
        this.mainDaiJia = mainDaiJia;
    }

    @Override
    public final void run() {
        boolean ok = HelperUtils.confirmOnMainThread(
                mainDaiJia, "提示", "您当前未开通GPS功能，是否进行开通？");

        if (ok) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 1 is what MainDaiJia receives in its activity-result callback when the
            // user returns from settings.
            mainDaiJia.startActivityForResult(intent, 1);
            if (mainDaiJia.progressDialog != null) {
                mainDaiJia.progressDialog.dismiss();
            }
        } else {
            mainDaiJia.needShowErrorView = true;
        }
    }
}

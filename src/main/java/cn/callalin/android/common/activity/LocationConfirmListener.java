package cn.callalin.android.common.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Accepts the located city as the result.
 */
final class LocationConfirmListener implements DialogInterface.OnClickListener {
    private LocationDialogRunnable $;
    private final String cityName;

    LocationConfirmListener(LocationDialogRunnable $, String cityName) {
        this.$ = $;
        this.cityName = cityName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        $.selectCity.progressBar.setVisibility(View.GONE);
        $.selectCity.confirmButton.setVisibility(View.VISIBLE);
        // The button state is restored before finishing with the located city.
        $.selectCity.finishWithResult(cityName);
    }
}

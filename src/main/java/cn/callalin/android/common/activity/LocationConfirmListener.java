/*
 * Positive button of the location confirmation dialog: it dismisses the dialog, restores the
 * progress bar and locate button as the cancel path does, then finishes the select-city screen
 * with the city name captured at construction.
 */
package cn.callalin.android.common.activity;

import android.content.DialogInterface;
import android.view.View;

final class LocationConfirmListener implements DialogInterface.OnClickListener {
    private LocationDialogRunnable dialogRunnable;
    private final String cityName;

    LocationConfirmListener(LocationDialogRunnable dialogRunnable, String cityName) {
        this.dialogRunnable = dialogRunnable;
        this.cityName = cityName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialogRunnable.selectCity.progressBar.setVisibility(View.GONE);
        dialogRunnable.selectCity.locateButton.setVisibility(View.VISIBLE);
        dialogRunnable.selectCity.finishWithResult(cityName);
    }
}

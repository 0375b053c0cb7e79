package cn.callalin.android.common.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dismisses the dialog and restores the buttons without picking a city.
 */
final class LocationCancelListener implements DialogInterface.OnClickListener {
    private LocationDialogRunnable $;

    LocationCancelListener(LocationDialogRunnable $) {
        this.$ = $;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        $.selectCity.progressBar.setVisibility(View.GONE);
        $.selectCity.confirmButton.setVisibility(View.VISIBLE);
    }
}

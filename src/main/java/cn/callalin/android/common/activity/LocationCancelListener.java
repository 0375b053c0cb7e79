/*
 * Negative button of the location confirmation dialog: it dismisses the dialog and returns the
 * select-city screen to idle by hiding the progress bar and showing the locate button again.
 */
package cn.callalin.android.common.activity;

import android.content.DialogInterface;
import android.view.View;

final class LocationCancelListener implements DialogInterface.OnClickListener {
    private LocationDialogRunnable dialogRunnable;

    LocationCancelListener(LocationDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialogRunnable.selectCity.progressBar.setVisibility(View.GONE);
        dialogRunnable.selectCity.locateButton.setVisibility(View.VISIBLE);
    }
}

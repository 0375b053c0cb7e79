/*
 * Handles cancelling the progress dialog built in onCreate: closes the whole price screen while
 * needFinish is true, otherwise dismisses only the dialog.
 */
package cn.callalin.android.common.djdr;

import android.content.DialogInterface;

final class PriceFormCancelListener implements DialogInterface.OnCancelListener {

    private PriceForm priceForm;

    PriceFormCancelListener(PriceForm priceForm) {
        this.priceForm = priceForm;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (priceForm.needFinish) {
            priceForm.finish();
        } else {
            priceForm.progressDialog.dismiss();
        }
    }
}

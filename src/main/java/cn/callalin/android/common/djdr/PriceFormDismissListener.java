/*
 * Cancel handler for a progress dialog rebuilt by initProgressDialog; it reacts to cancel, not
 * dismiss, finishing PriceForm while needFinish is true and otherwise dismissing the dialog.
 */
package cn.callalin.android.common.djdr;

import android.content.DialogInterface;

final class PriceFormDismissListener implements DialogInterface.OnCancelListener {

    private PriceForm priceForm;

    PriceFormDismissListener(PriceForm priceForm) {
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

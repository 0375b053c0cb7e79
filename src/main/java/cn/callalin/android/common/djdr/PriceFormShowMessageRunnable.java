/*
 * UI-thread step behind PriceForm.showMessage. It creates the progress dialog if it is missing,
 * sets the text, and shows the dialog only when it is hidden, so repeated messages update one
 * dialog.
 */
package cn.callalin.android.common.djdr;

final class PriceFormShowMessageRunnable implements Runnable {

    private PriceForm priceForm;
    private final String message;

    PriceFormShowMessageRunnable(PriceForm priceForm, String message) {
        this.priceForm = priceForm;
        this.message = message;
    }

    @Override
    public final void run() {
        // Nothing is shown once the activity is finishing.
        if (!priceForm.isFinishing()) {
            if (priceForm.progressDialog == null) {
                priceForm.initProgressDialog();
            }

            priceForm.progressDialog.setMessage(message);

            if (!priceForm.progressDialog.isShowing()) {
                priceForm.progressDialog.show();
            }
        }
    }
}

/*
 * Sends the back button to PriceForm.doBack, which walks the web history before closing the
 * screen.
 */
package cn.callalin.android.common.djdr;

import android.view.View;

final class PriceFormBackListener implements View.OnClickListener {

    private PriceForm priceForm;

    PriceFormBackListener(PriceForm priceForm) {
        this.priceForm = priceForm;
    }

    @Override
    public final void onClick(View view) {
        priceForm.doBack();
    }
}

/*
 * Hides PriceForm's loading dialog when a page finishes loading or fails with an error; onCreate
 * creates the dialog before the first load, so it exists by then.
 */
package cn.callalin.android.common.djdr;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PriceFormWebViewClient extends WebViewClient {

    private PriceForm priceForm;

    PriceFormWebViewClient(PriceForm priceForm) {
        this.priceForm = priceForm;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        priceForm.progressDialog.dismiss();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        priceForm.progressDialog.dismiss();
    }
}

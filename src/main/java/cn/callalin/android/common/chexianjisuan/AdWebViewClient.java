/*
 * WebViewClient that switches between an ad web view and a default web view, sharing a ready flag
 * on the CheXianJiSuanStep1 activity. onPageStarted sets ready, and a main-frame load error or
 * HTTP error clears it and shows the default view. onPageFinished also fires after an error, so it
 * reveals the ad only if no error arrived in between.
 */
package cn.callalin.android.common.chexianjisuan;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告页加载成功后换下默认页；加载出错则显示默认页。
 */
final class AdWebViewClient extends WebViewClient {
    private final CheXianJiSuanStep1 activity;
    private final WebView adView;
    private final WebView defaultView;

    AdWebViewClient(CheXianJiSuanStep1 activity, WebView adView, WebView defaultView) {
        this.activity = activity;
        this.adView = adView;
        this.defaultView = defaultView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.ready = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors for subresources such as images are ignored; only a failed main document triggers
        // the fallback.
        if (request.isForMainFrame()) {
            showDefault();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        if (request.isForMainFrame()) {
            showDefault();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.ready) {
            adView.setVisibility(View.VISIBLE);
            defaultView.setVisibility(View.GONE);
        }
    }

    private void showDefault() {
        activity.ready = false;
        // The bundled asset page is loaded only when showDefaultAd is false; otherwise the default
        // view is shown with whatever it already holds.
        if (!activity.showDefaultAd) {
            defaultView.loadUrl("file:///android_asset/cxdr/default_page/insurance_default.htm");
        }
        adView.setVisibility(View.GONE);
        defaultView.setVisibility(View.VISIBLE);
    }
}

/*
 * Drives the web view screen's controls from page-load events: a start shows the progress bar, a
 * finish updates the refresh, back and next buttons and posts a title update, and an error loads a
 * bundled error page. The loadError flag links these so that the error page's own finish leaves
 * the title alone. Link navigation sends message 1000 to the handler, then goes to the dialer for
 * tel: links, to UrlRouter, or to the web view itself.
 */
package cn.callalin.android.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.helper.LogUtil;
import cn.callalin.android.common.helper.UrlRouter;

import static cn.callalin.android.common.helper.HelperUtils.isNotBlank;

final class WebViewPageClient extends WebViewClient {
    /**
     * Set by onReceivedError on a WebView thread, cleared when a page other than the error page
     * starts, and read in onPageFinished, hence volatile.
     */
    private volatile boolean loadError;
    MyWebView activity;
    private final Handler handler;

    WebViewPageClient(MyWebView activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        LogUtil.info("AlexChen", "onPageFinished,url=" + url);
        this.activity.markStopped();
        this.activity.refreshButton.setBackgroundResource(R.drawable.site_refresh_btn);
        this.activity.backButton.setEnabled(this.activity.webView.canGoBack());
        this.activity.nextButton.setEnabled(this.activity.webView.canGoForward());
        this.activity.progressBar.setVisibility(View.GONE);
        // Skipped after an error, so the failed page and the error page never set the title.
        if (!loadError) {
            String title = view.getTitle();
            // showTitle chooses between the loaded page's title and the title passed in the
            // launching intent.
            if (this.activity.showTitle) {
                this.activity.handler.post(new PageTitleRunnable(this, title));
            } else {
                this.activity.handler.post(new IntentTitleRunnable(this));
            }
        }
        // A script queued in jsOnFinished is loaded into the page once and then cleared, so later
        // finished pages do not run it again.
        if (isNotBlank(this.activity.jsOnFinished)) {
            view.loadUrl(this.activity.jsOnFinished);
            this.activity.clearJsOnFinished();
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Loading the error page must not reset the flag, or the error page's own finish would
        // overwrite the title.
        if (!"file:///android_asset/activity/error_page/error.htm".equals(url)) {
            loadError = false;
        }
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        loadError = true;
        Log.i("AlexChen", "onReceivedError,errorCode=" + errorCode + ",desc=" + description + ",failurl=" + failingUrl);
        view.loadUrl("file:///android_asset/activity/error_page/error.htm");
        // The error page is already requested before the screen is marked as failed.
        activity.markLoadFailed();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            activity.webView.goBack();
            // "tel:12345" splits into ["tel","12345"], and the dialer gets "tel:12345"; a bare "tel:"
            // keeps its empty number and opens the dialer empty.
            Intent callApp = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url.split(":", -1)[1]));
            activity.startActivity(callApp);
        } else {
            handler.sendEmptyMessage(1000);
            if (!UrlRouter.getInstance().handleUrl(url, activity)) {
                view.loadUrl(url);
            }
        }
        // Always true: every URL is handled here, by the dialer, the router or an explicit
        // loadUrl.
        return true;
    }
}

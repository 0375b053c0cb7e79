package cn.callalin.android.common.activity;

import android.webkit.DownloadListener;

import static cn.callalin.android.common.helper.HelperUtils.openUrl;

/**
 * Downloads are passed to openUrl instead of being handled by the WebView. Only the URL is used.
 */
final class WebViewDownloadListener implements DownloadListener {
    private MyWebView webView;

    WebViewDownloadListener(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        openUrl(webView, url);
    }
}

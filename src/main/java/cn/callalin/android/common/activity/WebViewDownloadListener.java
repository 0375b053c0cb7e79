/*
 * Handles any download the web view starts by passing only its URL to openUrl; the user agent,
 * content disposition, MIME type and length are ignored.
 */
package cn.callalin.android.common.activity;

import android.webkit.DownloadListener;

import static cn.callalin.android.common.helper.HelperUtils.openUrl;

final class WebViewDownloadListener implements DownloadListener {
    private MyWebView activity;

    WebViewDownloadListener(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        openUrl(activity, url);
    }
}

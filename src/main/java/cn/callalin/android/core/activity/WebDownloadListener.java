/*
 * Ignores the user agent, disposition, MIME type and length; only the URL goes to
 * HelperUtils.openUrl, with the page as context.
 */
package cn.callalin.android.core.activity;

import android.webkit.DownloadListener;

import cn.callalin.android.common.helper.HelperUtils;

/**
 * 下载链接交给系统打开
 */
final class WebDownloadListener implements DownloadListener {
    private final HTML5WebView2 activity;

    WebDownloadListener(HTML5WebView2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        HelperUtils.openUrl(activity, url);
    }
}

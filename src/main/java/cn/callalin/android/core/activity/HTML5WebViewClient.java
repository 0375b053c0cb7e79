/*
 * Routes WebView navigation. Every click path is parsed first; tel links go to callPhone with the
 * current page URL, protocol links open the share dialog, and anything else loads normally. Page
 * start and page finish flip the refresh button's tag and run the close and share-key checks.
 */
package cn.callalin.android.core.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.core.R;

/**
 * 拨号链接、页面协议链接和加载状态
 */
final class HTML5WebViewClient extends WebViewClient {
    private final HTML5WebView2 activity;

    HTML5WebViewClient(HTML5WebView2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        activity.parseClickPath(uri);
        // For example, tel:123 gives scheme tel and the number 123.
        if ("tel".equals(uri.getScheme())) {
            activity.callPhone(uri.getSchemeSpecificPart(), view.getUrl(), null);
            return true;
        }
        if (activity.webView.isProtocolUrl(uri)) {
            activity.createShareData(uri);
            activity.showShareDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // 标记为正在加载，刷新按钮此时为停止
        activity.findViewById(R.id.btn_refresh).setTag(Boolean.TRUE);
        activity.checkCloseDisabled(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.findViewById(R.id.btn_refresh).setTag(Boolean.FALSE);
        activity.parseShareKey(url);
    }
}

/*
 * WebViewClient with no overrides, so the default WebViewClient behaviour applies unchanged.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.webkit.WebViewClient;

/** 有了 WebViewClient，页面里的链接在本页打开，而不交给浏览器 */
final class DefaultWebViewClient extends WebViewClient {

    DefaultWebViewClient(Activity activity) {
    }
}

/*
 * Loads a URL into MainDaiJia's web view. When a non-blank script comes with it, the script string
 * is passed to HelperUtils.postOnMainThread after the load is started.
 */
package cn.callalin.android.common.djdr;

import cn.callalin.android.common.helper.HelperUtils;

final class LoadUrlRunnable implements Runnable {

    private MainDaiJia mainDaiJia;
    private final String url;
    private final String script;

    LoadUrlRunnable(MainDaiJia activity, String url, String script) {
        mainDaiJia = activity;
        this.url = url;
        this.script = script;
    }

    @Override
    public final void run() {
        mainDaiJia.webView.loadUrl(url);
        if (HelperUtils.isNotBlank(script)) {
            HelperUtils.postOnMainThread(mainDaiJia, script);
        }
    }
}

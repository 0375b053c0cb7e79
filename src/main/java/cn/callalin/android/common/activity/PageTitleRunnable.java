/*
 * Sets the web view screen's title text to the page title captured when this runnable was built.
 */
package cn.callalin.android.common.activity;

final class PageTitleRunnable implements Runnable {
    private WebViewPageClient pageClient;
    private final String title;

    PageTitleRunnable(WebViewPageClient pageClient, String title) {
        this.pageClient = pageClient;
        this.title = title;
    }

    @Override
    public final void run() {
        pageClient.activity.titleView.setText(title);
    }
}

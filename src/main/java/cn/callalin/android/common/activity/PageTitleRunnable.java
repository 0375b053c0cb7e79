package cn.callalin.android.common.activity;

/**
 * Sets the title that was captured when the page finished loading.
 */
final class PageTitleRunnable implements Runnable {
    private WebViewPageClient outer;
    private final String title;

    PageTitleRunnable(WebViewPageClient $, String title) {
        this.outer = $;
        this.title = title;
    }

    @Override
    public final void run() {
        outer.webView.titleView.setText(title);
    }
}

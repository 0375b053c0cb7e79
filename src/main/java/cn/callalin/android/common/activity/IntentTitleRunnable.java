package cn.callalin.android.common.activity;

import static cn.callalin.android.common.helper.HelperUtils.isNotBlank;

/**
 * Uses the title passed in the intent rather than the page's own title.
 */
final class IntentTitleRunnable implements Runnable {
    private WebViewPageClient outer;

    IntentTitleRunnable(WebViewPageClient $) {
        this.outer = $;
    }

    @Override
    public final void run() {
        if (isNotBlank(outer.webView.getIntent().getStringExtra("__intent_title__"))) {
            outer.webView.titleView.setText(outer.webView.getIntent().getStringExtra("__intent_title__"));
        } else {
            // A blank or missing extra clears the title so an older title does not stay.
            outer.webView.titleView.setText("");
        }
    }
}

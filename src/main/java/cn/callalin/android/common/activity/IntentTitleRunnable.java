/*
 * Sets the web view screen's title from the intent extra "__intent_title__" when that extra is not
 * blank; otherwise it empties the title, so a title from an earlier page never stays.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.common.helper.HelperUtils.isNotBlank;

final class IntentTitleRunnable implements Runnable {
    private WebViewPageClient pageClient;

    IntentTitleRunnable(WebViewPageClient pageClient) {
        this.pageClient = pageClient;
    }

    @Override
    public final void run() {
        if (isNotBlank(pageClient.activity.getIntent().getStringExtra("__intent_title__"))) {
            pageClient.activity.titleView.setText(pageClient.activity.getIntent().getStringExtra("__intent_title__"));
        } else {
            pageClient.activity.titleView.setText("");
        }
    }
}

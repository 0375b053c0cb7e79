/*
 * Answers a WebView's app-cache quota request by granting twice the required storage; for example,
 * 5,000 bytes required gives a 10,000-byte quota.
 */
package cn.callalin.android.common.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

final class AppCacheChromeClient extends WebChromeClient {
    @Override
    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(requiredStorage << 1);
    }
}

package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.location.Callback;

import static cn.callalin.android.common.helper.HelperUtils.getCallback;
import static cn.callalin.android.common.helper.HelperUtils.openUrl;

/**
 * Opens the first of the three recommended-app URLs when clicked.
 */
final class SoftwareRecommendFirstClick implements View.OnClickListener {

    private SoftwareRecommend recommend;

    SoftwareRecommendFirstClick(SoftwareRecommend softwareRecommend) {
        this.recommend = softwareRecommend;
    }

    @Override
    public final void onClick(View v) {
        final Callback callback = getCallback();
        // getCallback may return null, and then the click does nothing.
        if (callback == null) {
            return;
        }
        openUrl(recommend, callback.firstUrl);
    }
}

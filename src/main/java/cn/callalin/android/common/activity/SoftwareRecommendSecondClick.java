package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.location.Callback;

import static cn.callalin.android.common.helper.HelperUtils.getCallback;
import static cn.callalin.android.common.helper.HelperUtils.openUrl;

/**
 * Same as the first-click listener, but opens secondUrl.
 */
final class SoftwareRecommendSecondClick implements View.OnClickListener {

    private SoftwareRecommend recommend;

    SoftwareRecommendSecondClick(SoftwareRecommend softwareRecommend) {
        this.recommend = softwareRecommend;
    }

    @Override
    public final void onClick(View v) {
        final Callback callback = getCallback();
        // A null config means the click is ignored.
        if (callback == null) {
            return;
        }
        openUrl(recommend, callback.secondUrl);
    }
}

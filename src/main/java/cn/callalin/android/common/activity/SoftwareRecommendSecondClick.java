package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.model.RecommendConfig;

import static cn.callalin.android.common.utils.MiscUtils.getCallback;
import static cn.callalin.android.common.utils.MiscUtils.openUrl;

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
        final RecommendConfig callback = getCallback();
        // A null config means the click is ignored.
        if (callback == null) {
            return;
        }
        openUrl(recommend, callback.secondUrl);
    }
}

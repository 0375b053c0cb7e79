package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.location.SoftwareInfo;

import static cn.callalin.android.common.helper.HelperUtils.getSoftwareInfo;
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
        final SoftwareInfo softwareInfo = getSoftwareInfo();
        // getSoftwareInfo may return null, and then the click does nothing.
        if (softwareInfo == null) {
            return;
        }
        openUrl(recommend, softwareInfo.firstUrl);
    }
}

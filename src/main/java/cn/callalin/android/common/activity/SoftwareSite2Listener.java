package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.location.SoftwareInfo;

import static cn.callalin.android.common.helper.HelperUtils.getSoftwareInfo;
import static cn.callalin.android.common.helper.HelperUtils.openUrl;

/**
 * Opens firstUrl when the second entry's icon or text is clicked.
 */
final class SoftwareSite2Listener implements View.OnClickListener {

    private SoftwareRecommend recommend;

    SoftwareSite2Listener(SoftwareRecommend softwareRecommend) {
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

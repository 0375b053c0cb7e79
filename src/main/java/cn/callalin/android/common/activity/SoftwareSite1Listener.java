/*
 * When the first entry's image or text is tapped, opens the site URL of the software info from
 * HelperUtils.getSoftwareInfo. Does nothing when that call returns null.
 */
package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.location.SoftwareInfo;

final class SoftwareSite1Listener implements View.OnClickListener {
    private SoftwareRecommend recommendPage;

    SoftwareSite1Listener(SoftwareRecommend recommendPage) {
        this.recommendPage = recommendPage;
    }

    @Override
    public final void onClick(View view) {
        SoftwareInfo info = HelperUtils.getSoftwareInfo();
        if (info != null) {
            HelperUtils.openUrl(recommendPage, info.url);
        }
    }
}

/*
 * Click listener that reads the software config through getSoftwareInfo on each click and opens
 * its thirdUrl with openUrl, passing the SoftwareRecommend it holds.
 */
package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.location.SoftwareInfo;

import static cn.callalin.android.common.helper.HelperUtils.getSoftwareInfo;
import static cn.callalin.android.common.helper.HelperUtils.openUrl;

/**
 * Same as SoftwareSite2Listener, but opens thirdUrl.
 */
final class SoftwareDownload2Listener implements View.OnClickListener {

    private SoftwareRecommend recommend;

    SoftwareDownload2Listener(SoftwareRecommend softwareRecommend) {
        this.recommend = softwareRecommend;
    }

    @Override
    public final void onClick(View v) {
        // The config is read again on every click rather than kept in a field.
        final SoftwareInfo softwareInfo = getSoftwareInfo();
        // A null config means the click is ignored.
        if (softwareInfo == null) {
            return;
        }
        openUrl(recommend, softwareInfo.thirdUrl);
    }
}

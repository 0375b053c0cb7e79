/*
 * Click listener that finishes the recommendation screen passed to it; SoftwareRecommend attaches
 * it to its back button.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class SoftwareRecommendCloseListener implements View.OnClickListener {
    private SoftwareRecommend recommendPage;

    SoftwareRecommendCloseListener(SoftwareRecommend recommendPage) {
        this.recommendPage = recommendPage;
    }

    @Override
    public final void onClick(View view) {
        recommendPage.finish();
    }
}

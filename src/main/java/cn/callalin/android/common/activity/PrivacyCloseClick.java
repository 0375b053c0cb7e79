/*
 * Click listener that closes the privacy screen it was built with.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class PrivacyCloseClick implements View.OnClickListener {

    private Privacy privacy;

    PrivacyCloseClick(Privacy privacy) {
        this.privacy = privacy;
    }

    @Override
    public final void onClick(View v) {
        privacy.finish();
    }
}

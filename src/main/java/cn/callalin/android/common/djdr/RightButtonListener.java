/*
 * Click handler that forwards to the owning BaseActivity's doButtonRight.
 */
package cn.callalin.android.common.djdr;

import android.view.View;

final class RightButtonListener implements View.OnClickListener {

    private BaseActivity activity;

    RightButtonListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.doButtonRight();
    }
}

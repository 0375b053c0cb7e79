/*
 * Click handler that forwards to the owning BaseActivity's doButtonLeft.
 */
package cn.callalin.android.common.djdr;

import android.view.View;

final class LeftButtonListener implements View.OnClickListener {

    private BaseActivity activity;

    LeftButtonListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.doButtonLeft();
    }
}

/*
 * Click handler that opens the More activity from whichever BaseActivity it is attached to.
 */
package cn.callalin.android.common.djdr;

import android.content.Intent;
import android.view.View;

final class MoreClickListener implements View.OnClickListener {

    private BaseActivity activity;

    MoreClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, More.class);
        activity.startActivity(intent);
    }
}

/*
 * Click listener that calls takeSnapshot on the BaseActivity it holds, whichever view it is
 * attached to.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** 标题栏截图 */
final class SnapshotClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    SnapshotClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.takeSnapshot();
    }
}

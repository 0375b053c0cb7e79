/*
 * Click listener that calls finish on the SelectCarNumerPrefix activity it holds; this listener
 * sets no result.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** 选择车牌页的返回：不选而关闭 */
final class PrefixBackListener implements View.OnClickListener {
    private final SelectCarNumerPrefix activity;

    PrefixBackListener(SelectCarNumerPrefix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

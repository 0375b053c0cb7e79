/*
 * Checked-change listener that ties birthdayView to the box: checking shows it, and unchecking
 * sets it to GONE so it also takes no layout space.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.widget.CompoundButton;

/** 生日只在领取赠险时需要，勾选时才显示 */
final class ZengxianCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final CheXianJiSuanStep2 activity;

    ZengxianCheckListener(CheXianJiSuanStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.birthdayView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}

/*
 * Click listener that dismisses the activity's detailDialog. The field is read on each click, so
 * the dialog must exist before a click arrives.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** 关闭方案详情 */
final class DialogDismissClickListener implements View.OnClickListener {
    private final CheXianJiSuanStep4 activity;

    DialogDismissClickListener(CheXianJiSuanStep4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.detailDialog.dismiss();
    }
}

/*
 * Touch listener that dismisses the detailDialog of CheXianJiSuanStep4 on any touch event, whether
 * down, move or up.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.MotionEvent;
import android.view.View;

/** 触到方案详情的关闭区即关闭 */
final class DialogCloseTouchListener implements View.OnTouchListener {
    private final CheXianJiSuanStep4 activity;

    DialogCloseTouchListener(CheXianJiSuanStep4 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.detailDialog.dismiss();
        // Returning true consumes the event, so the view gets no further touch or click handling.
        return true;
    }
}

/*
 * Dialog button listener that dismisses whichever dialog it is attached to, regardless of which
 * button was pressed.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.content.DialogInterface;

/** 选择对话框的“取消”：只关闭对话框 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    CancelClickListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

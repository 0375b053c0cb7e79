/*
 * Dialog key listener that consumes search key events by returning true. Every other key returns
 * false and falls through to the dialog's normal handling.
 */
package cn.callalin.android.common.chexianjisuan;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 获取报价时不让搜索键打断等待框 */
final class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {

    ProgressDialogKeyListener(CheXianJiSuanStep3 activity) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}

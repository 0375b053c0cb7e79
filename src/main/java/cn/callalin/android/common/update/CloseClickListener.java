/*
 * Button handler that closes the dialog and does nothing else.
 */
package cn.callalin.android.common.update;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 简单的关闭对话框即可
        dialog.dismiss();
    }
}

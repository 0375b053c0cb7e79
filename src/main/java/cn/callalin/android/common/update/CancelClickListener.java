/*
 * Negative-button handler whose only action is dismissing its dialog.
 */
package cn.callalin.android.common.update;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 关闭对话框即可
        dialog.dismiss();
    }
}

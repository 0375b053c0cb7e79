/*
 * Confirm-only handler that dismisses the notice dialog without further action.
 */
package cn.callalin.android.common.update;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 什么都不做，直接关闭就行
        dialog.dismiss();
    }
}

/*
 * Fires the share_dialog_show event with the page as context and the share data captured at
 * construction, once each time the dialog is shown.
 */
package cn.callalin.android.core.activity;

import android.content.DialogInterface;

import cn.callalin.android.core.utils.StatisticsUtils;

/**
 * 分享对话框显示时上报统计
 */
final class ShareDialogShowListener implements DialogInterface.OnShowListener {
    private final HTML5WebView2 activity;
    private final String shareData;

    ShareDialogShowListener(HTML5WebView2 activity, String shareData) {
        this.activity = activity;
        this.shareData = shareData;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        StatisticsUtils.onEvent(activity, "share_dialog_show", shareData);
    }
}

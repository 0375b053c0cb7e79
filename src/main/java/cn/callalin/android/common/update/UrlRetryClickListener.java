package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import cn.callalin.android.common.helper.HelperUtils;

/**
 * Retry button handler. The dialog always closes, and the update page is offered only when the
 * update info carries a non-blank url.
 */
final class UrlRetryClickListener implements DialogInterface.OnClickListener {
    // 升级信息
    private final UpdateInfo info;
    // 当前生命周期所属的activity
    private final Activity activity;

    // 建构方法
    UrlRetryClickListener(final UpdateInfo info, final Activity activity) {
        this.info = info;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 关闭对话框
        dialog.dismiss();
        // 有url时交给UpdateManager处理
        if (!HelperUtils.isBlank(info.url)) {
            UpdateManager.offerUpdatePage(activity, info);
        }
    }
}

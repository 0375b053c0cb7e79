package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import cn.callalin.android.common.helper.HelperUtils;

/**
 * Cancel handler for optional updates. It always closes, then offers the update page only when
 * info.url is not blank.
 */
final class OpenUrlCancelListener implements DialogInterface.OnClickListener {
    // 升级信息
    private final UpdateInfo info;
    // 当前过程所属activity
    private final Activity activity;

    // 建构方法
    OpenUrlCancelListener(final UpdateInfo info, final Activity activity) {
        this.info = info;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // 如果url不为空，交给UpdateManager处理
        if (!HelperUtils.isBlank(info.url)) {
            UpdateManager.offerUpdatePage(activity, info);
        }
    }
}

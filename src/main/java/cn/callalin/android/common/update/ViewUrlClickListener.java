/*
 * Confirm handler for ConfirmDialogRunnable's dialog that opens info.url in an ACTION_VIEW intent
 * from the stored activity.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ViewUrlClickListener implements DialogInterface.OnClickListener {
    // 升级url会保存在这里
    private final UpdateInfo info;
    // activity会用于用手机浏览器打开url
    private final Activity activity;

    // 建构方法
    ViewUrlClickListener(final UpdateInfo info, final Activity activity) {
        // If no app handles the uri, startActivity throws ActivityNotFoundException, which is not
        // caught in onClick.
        this.info = info;
        this.activity = activity;
    }

    // 确认操作，打开url
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 获取浏览操作的Intent
        Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(info.url));
        // 用手机浏览器打开指定升级url
        this.activity.startActivity(viewIntent);
    }
}

/*
 * Dialog button handler that opens info.url in an ACTION_VIEW intent started from the stored
 * activity.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class BrowserUrlClickListener implements DialogInterface.OnClickListener {
    // 升级信息，url在里面
    private final UpdateInfo info;
    // 当前activity
    private final Activity activity;

    // 建构方法
    BrowserUrlClickListener(final UpdateInfo info, final Activity activity) {
        this.info = info;
        this.activity = activity;
    }

    /**
     * info.url is read at click time. If no app handles the uri, startActivity throws
     * ActivityNotFoundException, which is not caught here.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 浏览操作的Intent
        Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(info.url));
        // 打开url，执行操作
        this.activity.startActivity(viewIntent);
    }
}

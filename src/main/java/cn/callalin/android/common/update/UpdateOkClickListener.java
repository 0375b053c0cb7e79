/*
 * Confirm handler for the update dialog. On click it posts a ProgressDialogRunnable to the handler
 * with the manager taken from the dialog runnable, the activity, the handler and info.downloadUrl,
 * so the progress dialog and download begin on the handler's thread.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

final class UpdateOkClickListener implements DialogInterface.OnClickListener {
    // 当前上下文
    private UpdateDialogRunnable dialogRunnable;
    // 缓存上下文
    private final Activity activity;
    // 缓存UI
    private final Handler handler;
    // 升级信息
    private final UpdateInfo info;

    // 建构方法
    UpdateOkClickListener(final UpdateDialogRunnable dialogRunnable,
                          final Activity activity,
                          final Handler handler,
                          final UpdateInfo info) {
        this.dialogRunnable = dialogRunnable;
        this.activity = activity;
        this.handler = handler;
        this.info = info;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The manager is read from dialogRunnable at click time rather than being captured at
        // construction.
        UpdateManager updater = this.dialogRunnable.manager;
        Activity activity = this.activity;
        Handler handler = this.handler;
        // Uses downloadUrl, not url; url is the field the browser-opening listeners read.
        String downloadUrl = info.downloadUrl;
        // 通过handler显示下载进度并开始下载升级包
        handler.post(new ProgressDialogRunnable(updater, activity, handler, downloadUrl));
    }
}

/*
 * Background thread that runs UpdateManager.downloadUpdate off the UI thread. It passes the
 * updater held by the ProgressDialogRunnable that started it, along with the activity, the UI
 * handler, the progress dialog already on screen and the download url.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

final class DownloadThread extends Thread {
    // 当前执行上下文
    private ProgressDialogRunnable progressRunnable;
    // 当前所属activity
    private final Activity activity;
    // 交互UI的handler
    private final Handler handler;
    // 后台下载进度对话框
    private final ProgressDialog dialog;
    // 后台下载Url
    private final String downloadUrl;

    // 建构方法
    DownloadThread(final ProgressDialogRunnable progressRunnable,
                   final Activity activity,
                   final Handler handler,
                   final ProgressDialog dialog,
                   final String downloadUrl) {
        // progressRunnable is kept only for its updater field, which is read when run starts, not
        // at construction.
        this.progressRunnable = progressRunnable;
        this.activity = activity;
        this.handler = handler;
        this.dialog = dialog;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void run() {
        // 调用下载方法
        UpdateManager.downloadUpdate(
                this.progressRunnable.updater,
                this.activity,
                this.handler,
                this.dialog,
                this.downloadUrl
        );
    }


}

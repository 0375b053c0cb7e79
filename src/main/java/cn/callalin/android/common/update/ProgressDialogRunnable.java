/*
 * Runs on the handler's thread to show a non-cancelable progress dialog. It then starts a
 * DownloadThread with this runnable, the activity, the same handler, the shown dialog and the url,
 * and that thread calls UpdateManager.downloadUpdate with them.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

final class ProgressDialogRunnable implements Runnable {
    // 当前上下文
    final UpdateManager updater;
    // 当前activity
    private final Activity activity;
    // UI交互
    private final Handler handler;
    // 下载地址Url
    private final String downloadUrl;

    // 建构方法
    ProgressDialogRunnable(final UpdateManager updater,
                           final Activity activity,
                           final Handler handler,
                           final String downloadUrl) {
        // updater is package-visible because DownloadThread reads it through this runnable.
        this.updater = updater;
        this.activity = activity;
        this.handler = handler;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void run() {
        // 创建进度对话框
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        // 给予提示信息
        progressDialog.setMessage("正在下载更新，请稍侯...");
        // 无法返回按钮关闭提示信息
        progressDialog.setCancelable(false);
        // 显示对话框
        progressDialog.show();
        // 开启后台下载更新操作的线程
        new DownloadThread(this, activity, handler, progressDialog, downloadUrl).start();
    }
}

/*
 * Background thread that calls UpdateManager.checkUpdate with the updater, activity, UI handler
 * and progress dialog given at construction, keeping the check off the UI thread.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

final class UpdateCheckThread extends Thread {
    // 当前执行上下文
    private UpdateManager updater;
    // activity
    private final Activity activity;
    // 用于交互UI的Handler
    private final Handler handler;
    // 进度对话框
    private final ProgressDialog dialog;

    // 建构方法
    UpdateCheckThread(final UpdateManager updater,
                      final Activity activity,
                      final Handler handler,
                      final ProgressDialog dialog) {
        this.updater = updater;
        this.activity = activity;
        this.handler = handler;
        this.dialog = dialog;
    }

    /**
     * Exceptions thrown by checkUpdate are not caught here and end the thread.
     */
    @Override
    public final void run() {
        // 调用升级检测方法
        UpdateManager.checkUpdate(
                this.updater,
                this.activity,
                this.handler,
                this.dialog
        );
    }
}

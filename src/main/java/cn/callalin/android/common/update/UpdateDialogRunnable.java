/*
 * Shows the update prompt as a non-cancelable dialog with UpdateInfo's title and message. Its
 * confirm button starts the download through UpdateOkClickListener. A cancel button is added only
 * when info.forced is false, so for a forced update confirm is the only way out. Run it on the UI
 * thread.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

final class UpdateDialogRunnable implements Runnable {
    // 升级上下文
    UpdateManager manager;
    // 当前所属activity上下文
    private final Activity activity;
    // 升级信息
    private final UpdateInfo info;
    // 执行交互UI的handler
    private final Handler handler;

    // 建构方法
    UpdateDialogRunnable(final UpdateManager manager, final Activity activity, final UpdateInfo info, final Handler handler) {
        // manager is package-visible because UpdateOkClickListener reads it from this runnable
        // when clicked.
        this.manager = manager;
        this.activity = activity;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // 创建一个对话框，必须由用户确认
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // 设置标题内容
        builder.setTitle(info.title);
        // 设置提示内容
        builder.setMessage(info.message);
        // 无法直接用backbtn取消对话框
        builder.setCancelable(false);
        // 确认操作，为下载安装
        builder.setPositiveButton("确定", new UpdateOkClickListener(this, activity, handler, info));
        // 非强制更新时才提供取消按钮
        if (!info.forced) {
            // Cancel may still lead to UpdateManager.offerUpdatePage when info.url is not blank.
            builder.setNegativeButton("取消", new OpenUrlCancelListener(info, activity));
        }
        // 显示对话框
        builder.create().show();
    }
}

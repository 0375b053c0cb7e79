/*
 * Builds and shows a non-cancelable dialog from UpdateInfo's title and message. Confirm opens
 * info.url through ViewUrlClickListener, and cancel only dismisses. Run it on the UI thread, where
 * dialogs must be shown.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;

final class ConfirmDialogRunnable implements Runnable {
    // 当前生命周期的activity
    private final Activity activity;
    // 升级信息
    private final UpdateInfo info;

    // 建构方法，保存当前activity和升级信息引用
    ConfirmDialogRunnable(final Activity activity,
                          final UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void run() {
        // 声明一个对话框构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 设置标题，提示内容
        builder.setTitle(info.title);
        // The back button cannot close this dialog, so one of the two buttons must be pressed.
        builder.setMessage(info.message);
        // 不可用backbtn关闭
        builder.setCancelable(false);
        // 确认操作，即打开手机上的浏览器访问url
        builder.setPositiveButton("确定", new ViewUrlClickListener(info, activity));
        // 取消操作
        builder.setNegativeButton("取消", new CancelClickListener());
        builder.create().show();
    }
}

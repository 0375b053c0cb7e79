/*
 * Shows a non-cancelable notice with UpdateInfo's title and message and a single confirm button
 * that only dismisses. The user can acknowledge the update here but not act on it. Run it on the
 * UI thread.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;

final class NoticeDialogRunnable implements Runnable {
    // 升级信息
    private final UpdateInfo info;
    // 当前生命周期所在的activity
    private final Activity activity;

    // 建构方法
    NoticeDialogRunnable(final Activity activity, final UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 设置标题和信息内容
        builder.setTitle(info.title);
        builder.setMessage(info.message);
        // 无法用back键关闭
        builder.setCancelable(false);
        // 设置唯一的确认操作
        builder.setPositiveButton("确定", new DismissClickListener());
        builder.create().show();
    }
}

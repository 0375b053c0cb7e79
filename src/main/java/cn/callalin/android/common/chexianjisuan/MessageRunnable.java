/*
 * Runnable that shows a short Toast with the given message, using the BaseActivity as context.
 * Toasts must be created on the UI thread, so this runnable is posted there.
 */
package cn.callalin.android.common.chexianjisuan;

import android.widget.Toast;

/** 在界面线程上提示一条消息 */
final class MessageRunnable implements Runnable {
    private final BaseActivity activity;
    private final String message;

    MessageRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}

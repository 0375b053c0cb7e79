package cn.callalin.android.common.update;

import android.content.Context;
import android.widget.Toast;

/**
 * Must run on a Looper thread such as the UI thread.
 */
final class ToastRunnable implements Runnable {
    // 执行上下文
    private final Context context;
    // 消息内容
    private final String message;

    // 建构方法
    ToastRunnable(final Context context, final String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        // 直接创建一个短时长的toast并显示出来
        Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
    }
}

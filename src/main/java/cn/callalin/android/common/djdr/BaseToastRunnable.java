/*
 * Runnable that shows its message as a short toast in the given BaseActivity, so the toast can be
 * posted onto the UI thread.
 */
package cn.callalin.android.common.djdr;

import android.widget.Toast;

final class BaseToastRunnable implements Runnable {

    private BaseActivity activity;
    private final String message;

    BaseToastRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}

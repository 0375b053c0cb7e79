/*
 * UI-thread step that shows a message in MainDaiJia's progress dialog. It creates the dialog on
 * first use, updates its text, and shows it only when it is hidden. It does nothing once the
 * activity is finishing.
 */
package cn.callalin.android.common.djdr;

final class ShowProgressRunnable implements Runnable {

    private MainDaiJia activity;
    private final String message;

    ShowProgressRunnable(MainDaiJia activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            if (activity.progressDialog == null) {
                activity.initProgressDialog();
            }

            activity.progressDialog.setMessage(message);

            if (!activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
        }
    }
}

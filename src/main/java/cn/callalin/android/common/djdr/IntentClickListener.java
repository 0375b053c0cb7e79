/*
 * Dialog button handler that starts the stored intent from MainDaiJia. It ignores which button was
 * pressed, so any button it is attached to launches the same intent.
 */
package cn.callalin.android.common.djdr;

import android.content.DialogInterface;
import android.content.Intent;

final class IntentClickListener implements DialogInterface.OnClickListener {

    private MainDaiJia mainDaiJia;
    private final Intent intent;

    IntentClickListener(MainDaiJia mainDaiJia, Intent intent) {
        this.mainDaiJia = mainDaiJia;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mainDaiJia.startActivity(intent);
    }
}

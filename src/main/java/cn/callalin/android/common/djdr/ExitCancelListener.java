/*
 * When the progress dialog is cancelled, this finishes the whole activity if needFinish is set.
 * Otherwise it only dismisses the dialog.
 */
package cn.callalin.android.common.djdr;

import android.content.DialogInterface;

  final class ExitCancelListener
    implements DialogInterface.OnCancelListener
  {
    private MainDaiJia activity;

    ExitCancelListener(MainDaiJia activity)
    {
      this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
      if (this.activity.needFinish) {
        this.activity.finish();
      }
      else
        this.activity.progressDialog.dismiss();
    }
  }

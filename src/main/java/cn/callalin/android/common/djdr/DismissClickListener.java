/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package cn.callalin.android.common.djdr;

import android.content.DialogInterface;

  final class DismissClickListener
    implements DialogInterface.OnClickListener
  {
    public final void onClick(DialogInterface dialog, int which)
    {
      dialog.dismiss();
    }
  }

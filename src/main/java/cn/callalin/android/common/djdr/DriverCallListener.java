/*
 * Dials one of two driver numbers from a dialog and then closes it. The clicked button's id
 * selects an entry in the list, and the entry's second field is dialed through CallTracker with
 * the tag "daijia".
 */
package cn.callalin.android.common.djdr;

import android.app.AlertDialog;
import android.view.View;

import cn.callalin.android.common.calllog.CallTracker;
import cn.callalin.android.common.djdr.screenshot.DriverContact;

import java.util.List;

  final class DriverCallListener
    implements View.OnClickListener
  {
    private final List items;
    private final AlertDialog dialog;

    /**
     * items must hold at least two DriverContact entries whose second field is a String.
     */
    DriverCallListener(List items, AlertDialog dialog)
    {
      this.items = items; this.dialog = dialog;
    }

    public final void onClick(View view)
    {
      String number;
      // The first button dials entry 0 and the second dials entry 1.
      if (view.getId() == R.id.daijia_dialog_btn1) {
        number = (String)((DriverContact)this.items.get(0)).second;
      } else if (view.getId() == R.id.daijia_dialog_btn2) {
        number = (String)((DriverContact)this.items.get(1)).second;
      } else {
        this.dialog.dismiss();
        return;
      }
      CallTracker.getInstance().dial(number, "daijia");
      // Closing after the dial means every path through onClick ends with the dialog dismissed.
      this.dialog.dismiss();
    }
  }

/*
 * Click handler for the three buttons of the driver-contact dialog. The first two buttons dial,
 * through CallTracker, the second field of the first or second contact; any other button only
 * closes the dialog.
 */
package cn.callalin.android.common.djdr;

import android.app.AlertDialog;
import android.view.View;

import cn.callalin.android.common.calllog.CallTracker;
import cn.callalin.android.common.djdr.screenshot.DriverContact;

import java.util.List;

final class DialogButtonListener implements View.OnClickListener {

	private final List items;
	private final AlertDialog dialog;

	DialogButtonListener(List items, AlertDialog dialog) {
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String number;

		// PriceForm hides btn2 when there is only one contact, so items.get(1) is reached only
		// when there are two or more.
		if (v.getId() == R.id.daijia_dialog_btn1) {
			number = (String) ((DriverContact) items.get(0)).second;
		} else if (v.getId() == R.id.daijia_dialog_btn2) {
			number = (String) ((DriverContact) items.get(1)).second;
		} else {
			dialog.dismiss();
			return;
		}

		CallTracker.getInstance().dial(number, "daijia");
		// The dialog is dismissed after dialing in both button cases.
		dialog.dismiss();
	}
}

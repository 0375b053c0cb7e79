/*
 * Opens SelectCity from MainDaiJia on click. willExit is cleared after startActivity, which is
 * safe because the new activity does not start until this handler returns.
 */
package cn.callalin.android.common.djdr;

import android.content.Intent;
import android.view.View;

  final class CitySelectClickListener
    implements View.OnClickListener
  {
    private MainDaiJia activity;

    CitySelectClickListener(MainDaiJia activity)
    {
      this.activity = activity;
    }

    public final void onClick(View view) {
      Intent intent = new Intent(this.activity, SelectCity.class);
      this.activity.startActivity(intent);
      this.activity.willExit = false;
    }
  }

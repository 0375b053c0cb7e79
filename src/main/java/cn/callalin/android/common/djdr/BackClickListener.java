/*
 * Handles a back-button click by clearing the activity's willExit flag and then calling its
 * doBack.
 */
package cn.callalin.android.common.djdr;

import android.view.View;

  final class BackClickListener
    implements View.OnClickListener
  {
    private MainDaiJia activity;

    BackClickListener(MainDaiJia activity)
    {
      this.activity = activity;
    }

    public final void onClick(View view) {
      this.activity.willExit = false;
      this.activity.doBack();
    }
  }

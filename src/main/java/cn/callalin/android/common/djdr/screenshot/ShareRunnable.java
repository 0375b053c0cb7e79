/*
 * Shares the last screenshot from the activity. The share_sns_content string, read from the
 * application's resources, is used as both the message text and the SMS body.
 */
package cn.callalin.android.common.djdr.screenshot;

import android.app.Activity;

import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.helper.HelperUtils;

final class ShareRunnable
  implements Runnable
{
  ShareRunnable(Activity activity)
  {
    this.activity = activity;
  }
  public final void run() { ScreenshotUtils.shareScreenshot(this.activity, HelperUtils.getApplication().getResources().getString(R.string.share_sns_content)); }

  private final Activity activity;
}

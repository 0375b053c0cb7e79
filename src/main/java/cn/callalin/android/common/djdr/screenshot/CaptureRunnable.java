/*
 * Runs the capture once the flash overlay has been added. It plays the capture sound, draws the
 * activity's window into capture_current.jpg in the external cache, sets flags[0], and then starts
 * a FadeThread. That thread fades out and removes the overlay, and then shares the file.
 */
package cn.callalin.android.common.djdr.screenshot;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import cn.callalin.android.common.djdr.MyApplication;
import cn.callalin.android.common.helper.HelperUtils;

final class CaptureRunnable
  implements Runnable
{
  CaptureRunnable(Activity activity, boolean[] flags, Handler handler, View view, WindowManager manager)
  {
    this.activity = activity;
    this.flags = flags;
    this.handler = handler;
    this.view = view;
    this.manager = manager;
  }
  private final View view; private final WindowManager manager; private final Activity activity; private final boolean[] flags; private final Handler handler; public final void run() { MyApplication.getInstance().playSound();
    ScreenshotUtils.captureScreen(this.activity, HelperUtils.getExternalCacheFile("capture_current.jpg"));
    // FadeThread waits on this flag before sharing. Setting it after captureScreen returns means
    // the share step waits for the file to be written.
    this.flags[0] = true;
    new FadeThread(this.handler, this.flags, this.view, this.manager, this.activity).start(); }

}

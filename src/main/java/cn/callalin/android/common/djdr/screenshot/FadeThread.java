/*
 * Background thread that fades the white capture overlay out in 20 steps. Each step is posted to
 * the handler, so the view changes happen on the handler's thread. After the fade, it removes the
 * overlay, waits for the shared flag that marks the capture as done, and then posts the share.
 */
package cn.callalin.android.common.djdr.screenshot;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import cn.callalin.android.common.helper.HelperUtils;

final class FadeThread extends Thread
{
  FadeThread(Handler handler, boolean[] flags, View view, WindowManager manager, Activity activity)
  {
    this.handler = handler;
    this.flags = flags;
    this.view = view;
    this.manager = manager;
    this.activity = activity;
  }
  public final void run() { for (int i = 0; i < 20; i++) {
      HelperUtils.pauseBriefly();
      // Step the overlay's alpha down on each pass, keeping it white
      int alpha = (int)(255.0D - 12.75D * i);

      this.handler.post(new SetBackgroundRunnable(this.view, alpha << 24 | 0xFFFFFF));
    }
    // The handler runs posts in order, so the removal runs after the last fade step.
    this.handler.post(new RemoveViewRunnable(this.manager, this.view));

    // Polls with brief pauses until CaptureRunnable has set flags[0], so the share only starts
    // after the capture is written.
    while (!this.flags[0]) {
      HelperUtils.pauseBriefly();
    }
    this.handler.post(new ShareRunnable(this.activity));
  } private final View view; private final WindowManager manager; private final Handler handler; private final boolean[] flags; private final Activity activity;
}

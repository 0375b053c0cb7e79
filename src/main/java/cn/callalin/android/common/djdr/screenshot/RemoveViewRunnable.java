/*
 * Removes the overlay view from its window at once and ignores any exception, such as the one
 * thrown when the view is no longer attached.
 */
package cn.callalin.android.common.djdr.screenshot;

import android.view.View;
import android.view.WindowManager;

final class RemoveViewRunnable
  implements Runnable
{
  RemoveViewRunnable(WindowManager manager, View view)
  {
    this.manager = manager;
    this.view = view;
  }
  public final void run() { try { this.manager.removeViewImmediate(this.view);
    } catch (Exception e)
    {
    } }

  private final WindowManager manager;
  private final View view;
}

/*
 * Applies one precomputed ARGB color to a view. FadeThread posts one of these for each fade step,
 * so every change happens on the handler's thread.
 */
package cn.callalin.android.common.djdr.screenshot;

import android.view.View;

final class SetBackgroundRunnable
  implements Runnable
{
  SetBackgroundRunnable(View view, int color)
  {
    this.view = view;
    this.color = color;
  }
  public final void run() { this.view.setBackgroundColor(this.color); }

  private final View view;
  private final int color;
}

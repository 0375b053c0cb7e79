/*
 * Captures the activity's window to an image file in the external cache and shares it with
 * ACTION_SEND, behind a white full-screen flash that fades out. showCaptureOverlay adds the flash
 * and posts CaptureRunnable, which calls captureScreen on capture_current.jpg. FadeThread then
 * fades and removes the flash and posts ShareRunnable, which calls shareScreenshot on the same
 * file name. The class also loads a shared capture sound, opens MyWebView with URL and title
 * extras, and closes streams without throwing.
 */
package cn.callalin.android.common.djdr.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.callalin.android.common.activity.MyWebView;
import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.helper.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;

public final class ScreenshotUtils
{
  private static SoundPool soundPool;

  static
  {
    Calendar calendar = Calendar.getInstance();
    calendar.set(2012, 3, 10);
    calendar.getTime();
  }

  /**
   * Creates the SoundPool only once. It allows one stream at a time on the notification stream, so
   * later calls do nothing.
   */
  public static void loadSound()
  {
    if (soundPool == null) {
      soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
      soundPool.load(HelperUtils.getApplication(), R.raw.capture, 1);
    }
  }

  /**
   * Draws the window's decor view onto a bitmap the size of the display and writes it to the given
   * file. Failures are printed and swallowed, so callers get no signal that the write failed.
   */
  public static void captureScreen(Activity activity, File file)
  {
    LogUtil.info("CaptureLog", "MiscUtils.captureScreen....");
    DisplayMetrics dm = new DisplayMetrics();
    ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    Bitmap bp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bp);
    // Fills the bitmap with an opaque light color first, so transparent parts of the window show
    // that color instead of being transparent in the image.
    canvas.drawARGB(255, 228, 245, 255);
    Window window = activity.getWindow();
    window.getDecorView().draw(canvas);

    FileOutputStream out = null;
    try {
      out = new FileOutputStream(file);
      // PNG is lossless, so the quality value of 100 has no effect on the output.
      bp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    catch (Exception e) {
      e.printStackTrace();
    } finally {
      // closeQuietly ignores null, which covers the case where the FileOutputStream constructor
      // threw before out was assigned.
      closeQuietly(out);
    }
  }

  /**
   * Shares the fixed capture file with any app that accepts ACTION_SEND, sending the text both as
   * EXTRA_TEXT and as the sms_body extra.
   */
  public static void shareScreenshot(Context context, String text)
  {
    File file = HelperUtils.getExternalCacheFile("capture_current.jpg");
    if (null != file) {
      Uri imageUri = Uri.fromFile(file);
      try {
        // Opening and closing the stream only checks that the file can be read. A missing file is
        // just printed, and the share still goes ahead with the same URI.
        closeQuietly(context.getContentResolver().openInputStream(imageUri));
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }

      Intent intent = new Intent(Intent.ACTION_SEND);
      if (imageUri != null) {
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType("image/*");
        intent.putExtra("sms_body", text);
      } else {
        intent.setType("text/plain");
      }
      intent.putExtra(Intent.EXTRA_TEXT, text);
      context.startActivity(intent);
    }
  }

  /**
   * Same sharing steps as shareScreenshot, but for a file passed by the caller and without the
   * null check on it.
   */
  public static void shareFile(Context context, String text, File file)
  {
    Uri imageUri = Uri.fromFile(file);
    try {
      closeQuietly(context.getContentResolver().openInputStream(imageUri));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

    Intent intent = new Intent(Intent.ACTION_SEND);
    if (imageUri != null) {
      intent.putExtra(Intent.EXTRA_STREAM, imageUri);
      intent.setType("image/*");
      intent.putExtra("sms_body", text);
    } else {
      intent.setType("text/plain");
    }
    intent.putExtra(Intent.EXTRA_TEXT, text);
    context.startActivity(intent);
  }

  /**
   * Uses the same two extra keys as openWebViewWithoutTitle, which adds a third flag set to false.
   */
  public static void openWebView(Context context, String url, String title)
  {
    Intent intent = new Intent(context, MyWebView.class);
    intent.putExtra("__intent_url__", url);
    intent.putExtra("__intent_title__", title);
    context.startActivity(intent);
  }

  /**
   * The handler must run on the UI thread, because the runnables it receives change and remove
   * views. The one-element array is the mutable flag that CaptureRunnable sets and FadeThread
   * reads.
   */
  public static void showCaptureOverlay(Handler handler, Activity activity)
  {
    boolean[] flags = new boolean[1];

    // White overlay that fades out as a capture flash
    View view = new View(activity);
    view.setBackgroundColor(Color.WHITE);
    WindowManager manager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);

    // The overlay is a separate application window that fills the screen. Because of that, it is
    // not part of the decor view that captureScreen draws.
    manager.addView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING, PixelFormat.TRANSLUCENT));

    // Posting instead of capturing right away lets the overlay be attached before the capture and
    // sound run.
    handler.post(new CaptureRunnable(activity, flags, handler, view, manager));
  }

  /**
   * A null stream does nothing. Errors during close are logged as warnings and never rethrown.
   */
  public static void closeQuietly(Closeable stream) {
    if (stream != null)
      try {
        stream.close();
      } catch (Exception e) {
        LogUtil.warnWithThrowable("CaptureLog", e);
      }
  }

  public static void openWebViewWithoutTitle(Context context, String url, String title)
  {
    Intent intent = new Intent(context, MyWebView.class);
    intent.putExtra("__intent_url__", url);
    intent.putExtra("__intent_title__", title);
    intent.putExtra("__intent_show_title__", false);
    context.startActivity(intent);
  }
}

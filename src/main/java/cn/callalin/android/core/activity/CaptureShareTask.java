/*
 * Captures the page into capture_share.jpg while a cover view is on screen, then removes that view
 * and shares the file. captureInProgress is a one-element array shared with the caller, so the
 * caller sees the flag change; it is true only while the capture runs.
 */
package cn.callalin.android.core.activity;

import android.view.View;
import android.view.WindowManager;

import cn.callalin.android.common.djdr.screenshot.ScreenshotUtils;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.helper.LogUtil;

import java.io.File;

/**
 * 截图后移除白色遮盖层，再分享截图
 */
final class CaptureShareTask implements Runnable {
    private final HTML5WebView2 activity;
    private final boolean[] captureInProgress;
    private final View captureView;
    private final WindowManager windowManager;
    private final String value;
    private final String channel;

    CaptureShareTask(HTML5WebView2 activity, boolean[] captureInProgress, View captureView,
            WindowManager windowManager, String value, String channel) {
        this.activity = activity;
        this.captureInProgress = captureInProgress;
        this.captureView = captureView;
        this.windowManager = windowManager;
        this.value = value;
        this.channel = channel;
    }

    @Override
    public void run() {
        captureInProgress[0] = true;
        File file = HelperUtils.getExternalCacheFile("capture_share.jpg");
        try {
            if (file != null) {
                activity.saveScreenshot(file);
            }
        } finally {
            // Placed in finally so the cover is removed and the flag cleared even if saving
            // throws; that exception then skips the share.
            windowManager.removeView(captureView);
            captureInProgress[0] = false;
        }
        LogUtil.info("DevUser", "captureShare channel=" + channel);
        // Without an external cache file nothing was saved, so nothing is shared.
        if (file != null) {
            ScreenshotUtils.shareFile(activity, value, file);
        }
    }
}

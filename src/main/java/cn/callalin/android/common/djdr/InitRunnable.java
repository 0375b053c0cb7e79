/*
 * Runnable that loads the screenshot sound through ScreenshotUtils.loadSound.
 */
package cn.callalin.android.common.djdr;

import cn.callalin.android.common.djdr.screenshot.ScreenshotUtils;

final class InitRunnable implements Runnable {

    @Override
    public final void run() {
        ScreenshotUtils.loadSound();
    }
}

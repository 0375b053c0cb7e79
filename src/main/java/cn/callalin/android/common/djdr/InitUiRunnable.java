/*
 * Runnable that calls MainDaiJia.initUI, so it can be posted to the UI thread.
 */
package cn.callalin.android.common.djdr;

final class InitUiRunnable implements Runnable {

    private MainDaiJia mainDaiJia;

    InitUiRunnable(MainDaiJia mainDaiJia) {
        this.mainDaiJia = mainDaiJia;
    }

    @Override
    public final void run() {
        mainDaiJia.initUI();
    }
}

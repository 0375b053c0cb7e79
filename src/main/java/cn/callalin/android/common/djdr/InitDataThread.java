/*
 * Thread that runs MainDaiJia.initDataInBackground off the UI thread.
 */
package cn.callalin.android.common.djdr;

final class InitDataThread extends Thread {

    private MainDaiJia mainDaiJia;

    InitDataThread(MainDaiJia mainDaiJia) {
        this.mainDaiJia = mainDaiJia;
    }

    @Override
    public final void run() {
        mainDaiJia.initDataInBackground();
    }
}

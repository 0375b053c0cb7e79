/*
 * Shows the "getting location information" message on MainDaiJia through showMessage.
 */
package cn.callalin.android.common.djdr;

final class LocationMessageRunnable implements Runnable {

    private MainDaiJia mainDaiJia;

    LocationMessageRunnable(MainDaiJia mainDaiJia) {
        this.mainDaiJia = mainDaiJia;
    }

    @Override
    public final void run() {
        mainDaiJia.showMessage("正在获取位置信息...");
    }
}

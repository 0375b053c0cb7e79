package cn.callalin.android.common.activity;

/**
 * Locates the city off the UI thread.
 */
final class LocateCityThread extends Thread {
    private SelectCity selectCity;

    LocateCityThread(SelectCity selectCity) {
        this.selectCity = selectCity;
    }

    @Override
    public final void run() {
        selectCity.locateCity();
    }
}

package cn.callalin.android.common.activity;

/**
 * Loads the city list off the UI thread.
 */
final class SelectCityLoadThread extends Thread {
    private SelectCity selectCity;

    SelectCityLoadThread(SelectCity selectCity) {
        this.selectCity = selectCity;
    }

    @Override
    public final void run() {
        selectCity.locateCity();
    }
}

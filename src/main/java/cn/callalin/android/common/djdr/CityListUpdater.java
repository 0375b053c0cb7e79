/*
 * Runs on the UI thread to hand the loader's new city list to the picker's adapter, which then
 * redraws the grid.
 */
package cn.callalin.android.common.djdr;

final class CityListUpdater implements Runnable {
    private CityListLoader loader;

    CityListUpdater(CityListLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.selectCity.adapter.setCities(loader.selectCity.cities);
    }
}

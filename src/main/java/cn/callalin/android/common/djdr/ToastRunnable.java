/*
 * Shows a short toast in the city picker, reached through the loader, with the message the server
 * returned for a failed city-list request.
 */
package cn.callalin.android.common.djdr;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

    private CityListLoader loader;
    private final String message;

    ToastRunnable(CityListLoader loader, String message) {
        this.loader = loader;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(loader.selectCity, message, Toast.LENGTH_SHORT).show();
    }
}

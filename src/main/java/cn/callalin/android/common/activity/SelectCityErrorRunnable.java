package cn.callalin.android.common.activity;

import android.view.View;
import android.widget.Toast;

import static cn.callalin.android.common.helper.HelperUtils.getMessageOrDefault;

/**
 * Shows a load error and restores the button state.
 */
final class SelectCityErrorRunnable implements Runnable {
    private SelectCity selectCity;
    private final Exception error;

    SelectCityErrorRunnable(SelectCity selectCity, Exception error) {
        this.selectCity = selectCity;
        this.error = error;
    }

    @Override
    public final void run() {
        // Uses the exception's message, or the fixed text if it has none.
        Toast.makeText(selectCity, getMessageOrDefault(error, "网络连接失败！"), Toast.LENGTH_SHORT).show();
        selectCity.progressBar.setVisibility(View.GONE);
        // The progress bar is hidden and locateButton shown again, so the user is not left
        // waiting.
        selectCity.locateButton.setVisibility(View.VISIBLE);
    }
}

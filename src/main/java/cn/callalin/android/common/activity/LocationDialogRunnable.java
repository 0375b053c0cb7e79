/*
 * Reports the outcome of automatic city location on the select-city screen. When a city was
 * located, it asks the user to confirm it in a dialog; the dialog's two buttons hold this runnable
 * so they can reach the screen. Otherwise it shows a failure toast and restores the locate button
 * at once.
 */
package cn.callalin.android.common.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

final class LocationDialogRunnable implements Runnable {
    /**
     * Package-visible so that the dialog's button listeners can reach the screen through it.
     */
    SelectCity selectCity;
    private final boolean located;
    private final String cityName;

    LocationDialogRunnable(SelectCity selectCity, boolean located, String cityName) {
        this.selectCity = selectCity;
        this.located = located;
        this.cityName = cityName;
    }

    @Override
    public final void run() {
        if (located) {
            // 定位到了城市直接显示对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(selectCity);
            builder.setTitle("确认");
            builder.setMessage("当前自动定位的城市是" + cityName + "，确定吗？");
            builder.setNegativeButton("取消", new LocationCancelListener(this));
            builder.setPositiveButton("确定", new LocationConfirmListener(this, cityName));
            builder.create().show();
        } else {
            Toast.makeText(selectCity, "定位失败，请手动选择！", Toast.LENGTH_SHORT).show();
            selectCity.progressBar.setVisibility(View.GONE);
            selectCity.locateButton.setVisibility(View.VISIBLE);
        }
    }
}

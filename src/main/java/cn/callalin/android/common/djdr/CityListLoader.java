/*
 * Background job that fetches the city list as JSON and rebuilds SelectCity.cities from its
 * citylist array. It pads the list to a multiple of three, caches it, and posts a CityListUpdater
 * to the UI handler. On a false result it posts a toast with the server's message instead. Any
 * exception is only printed.
 */
package cn.callalin.android.common.djdr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.callalin.android.common.helper.HttpUtils;

final class CityListLoader implements Runnable {

    final SelectCity selectCity;

    CityListLoader(SelectCity selectCity) {
        this.selectCity = selectCity;
    }

    @Override
    public final void run() {
        try {
            String response = HttpUtils.httpGet("http://service.example/citylist.ashx");
            JSONObject jsonObject = new JSONObject(response);

            // optBoolean gives false when result is absent, while getString throws when message is
            // absent, which lands in the catch.
            boolean success = jsonObject.optBoolean("result");
            String message = jsonObject.getString("message");
            JSONObject data = jsonObject.optJSONObject("data");

            if (success) {
                JSONArray array = data.getJSONArray("citylist");

                // The field gets a new list on this worker thread; the adapter sees it only once
                // CityListUpdater runs on the UI thread.
                selectCity.cities = new ArrayList<String>();

                for (int i = 0; i < array.length(); i++) {
                    String name = array.optString(i);

                    selectCity.cities.add(name);
                }

                // Example: 4 names give remainder 1. One blank makes 5 (remainder 2), a second
                // makes 6 (remainder 0), and the loop stops there.
                if (selectCity.cities.size() % 3 != 0) {
                    // 条件随列表增长重新计算，补齐到3的倍数
                    for (int i = 0; i < selectCity.cities.size() % 3; i++) {
                        selectCity.cities.add("");
                    }
                }

                // The list is cached before the UI update, so the next start can show it from
                // preferences.
                selectCity.saveCityList();
                selectCity.handler.post(new CityListUpdater(this));
            } else {
                selectCity.handler.post(new ToastRunnable(this, message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

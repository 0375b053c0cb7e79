/*
 * City picker screen. At level 1 it receives a list of city groups and lists their city names; at
 * other levels it lists plain names passed in the intent. The locate button starts a
 * LocateCityThread, and locateCity resolves the position to a city name with an HTTP query.
 * locateCity posts the outcome to the main thread through a handler, skipping the post once the
 * activity is finishing. A choice goes back to the caller as a result extra, and a result from
 * request code 1244 is forwarded the same way.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.android.common.data.CitySet;
import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.helper.FileUtil;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.helper.HttpUtils;
import cn.callalin.android.common.helper.UmengAnalytics;
import cn.callalin.android.common.location.LocationHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectCity extends Activity {
    ArrayList<String> cityNames = new ArrayList<String>();
    /**
     * Set only at level 1, from the parcelable list extra.
     */
    List cityGroups;
    ProgressBar progressBar;
    Button locateButton;
    private Handler handler = new Handler();
    private String selectedKey;
    /**
     * Level 1 lists city groups; it defaults to 1 when the extra is missing.
     */
    int selectedLevel;

    /**
     * Drops the runnable once the activity is finishing, so results from the worker thread do not
     * reach a closing screen.
     */
    private void postIfAlive(Runnable runnable) {
        if (!isFinishing()) {
            handler.post(runnable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from request 1244 is passed on; cancelled or other results
        // leave this screen open.
        if (resultCode == RESULT_OK && requestCode == 1244) {
            String selectedCity = data.getStringExtra("__select_city_result__");
            finishWithResult(selectedCity);
        }
    }

    void finishWithResult(String selectedCity) {
        // Incoming and outgoing results use the same extra key, so a result received from request
        // 1244 is returned unchanged to this screen's caller.
        Intent i = new Intent();
        i.putExtra("__select_city_result__", selectedCity);
        setResult(RESULT_OK, i);
        finish();
    }

    CitySet findCityGroup(String cityName) {
        // Linear scan comparing with equalsSafe on each group's city name. It returns the first
        // match, or null when nothing matches.
        for (Iterator cityIt = cityGroups.iterator(); cityIt.hasNext(); ) {
            CitySet cs = (CitySet) cityIt.next();
            if (HelperUtils.equalsSafe(cityName, cs.getCity())) {
                return cs;
            }
        }
        return null;
    }

    /**
     * The locate button is hidden while the progress bar shows.
     */
    void startLocating() {
        locateButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        new LocateCityThread(this).start();
    }

    /**
     * Asks the server for the city at the current location and checks whether it is a known city.
     */
    void locateCity() {
        String cityName;
        try {
            // getLocation is called with 1000L. When it returns null, the query is sent without
            // lat and lng parameters.
            Location location = LocationHelper.getLocation(1000L);
            // The reply text itself is taken as the city name.
            cityName = HttpUtils.fetchString(location != null
                    ? MessageFormat.format("http://api.driverhelper.example/ip.ashx?lat={0}&lng={1}",
                    location.getLatitude(), location.getLongitude())
                    : "http://api.driverhelper.example/ip.ashx");
        } catch (Exception e) {
            // A failed lookup posts an error runnable and then continues with a null name.
            e.printStackTrace();
            postIfAlive(new SelectCityErrorRunnable(this, e));
            cityName = null;
        }
        boolean found = false;
        // A name counts as found when it equals a group's city or appears in that group's sub-city
        // list, and the search stops at the first hit. The list is loaded from file here rather
        // than taken from cityGroups, so it is available at every level.
        for (Iterator cityIt = FileUtil.loadCityList().iterator(); cityIt.hasNext(); ) {
            CitySet cs = (CitySet) cityIt.next();
            if (HelperUtils.equalsSafe(cityName, cs.getCity())) {
                found = true;
                break;
            }
            List subCities = cs.getCities();
            if (HelperUtils.isNotEmpty(subCities) && subCities.contains(cityName)) {
                found = true;
                break;
            }
        }
        if (!isFinishing()) {
            postIfAlive(new LocationDialogRunnable(this, found, cityName));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city);

        Intent data = this.getIntent();
        selectedKey = data.getStringExtra("__selected_key__");
        selectedLevel = data.getIntExtra("__selected_level_", 1);
        String title = data.getStringExtra("__title__");
        if (!HelperUtils.isBlank(title)) {
            ((TextView) this.findViewById(R.id.select_city_title)).setText(title);
        }


        if (selectedKey == null) {
            selectedKey = " ";
        }

        if (selectedLevel == 1) {
            // At level 1 the intent must carry the group list, which is iterated without a null
            // check. The names are added to the initially empty list in intent order.
            cityGroups = this.getIntent().getParcelableArrayListExtra("__data_list__");
            for (Iterator cityIt = cityGroups.iterator(); cityIt.hasNext(); ) {
                CitySet cs = (CitySet) cityIt.next();
                cityNames.add(cs.getCity());
            }
        } else {
            // Below level 1, the name list from the intent replaces the empty list created with
            // the field.
            cityNames = data.getStringArrayListExtra("__city_list__");
        }

        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setDividerHeight(0);
        listView.setFocusable(false);

        // The selected-city header is hidden in every case.
        findViewById(R.id.select_city_selected_city).setVisibility(View.GONE);
        listView.setAdapter(new CityAdapter(this, cityNames));
        listView.setOnItemClickListener(new SelectCityItemClick(this));
        findViewById(R.id.top_back).setOnClickListener(new SelectCityCloseClick(this));
        progressBar = (ProgressBar) this.findViewById(R.id.my_progress);
        locateButton = (Button) this.findViewById(R.id.top_ok);
        locateButton.setOnClickListener(new SelectCityLocateClick(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPause(this);
    }
}

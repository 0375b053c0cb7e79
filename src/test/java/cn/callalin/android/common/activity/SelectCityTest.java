/*
 * Drives the city picker through Robolectric across three screens: a first screen built from a
 * list of city groups, a second screen for one group's cities, and the automatic-location button.
 * Every test starts from startWithGroups, which has one group with two cities and one with none,
 * so both the drill-down path and the direct-result path can be reached. Automatic location goes
 * through locate, which presses the button and waits for either a confirm dialog or the failure
 * toast. The tests then check the query sent and the city proposed. The setup clears the location
 * LocationHelper holds statically, so each test sets its own position.
 */
package cn.callalin.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.callalin.android.common.data.CitySet;
import cn.callalin.android.common.djdr.Backend;
import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.location.LocationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {

    /**
     * Runs before each test. Passing null as the target works because the field is static, and
     * clearing it lets the no-position test start with no known location.
     */
    @Before
    public void noCachedFix() throws Exception {
        Backend.start();
        Field cache = LocationHelper.class.getDeclaredField("location"); // kept from earlier tests
        cache.setAccessible(true);
        cache.set(null, null);
    }

    /**
     * setClass changes the caller's intent and returns it, so the intent passed in ends up naming
     * SelectCity. setup takes the activity through create, start and resume before it is returned.
     */
    private static SelectCity start(Intent intent) {
        return Robolectric.buildActivity(SelectCity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), SelectCity.class)).setup().get();
    }

    /**
     * The first group gets two cities and the second none, passed under the extra key the screen
     * reads its list from. The order matters because the tests click by position: index 0 opens
     * the second level and index 1 returns directly.
     */
    private static SelectCity startWithGroups() {
        ArrayList<CitySet> groups = new ArrayList<>();
        for (String name : new String[] {"广东", "北京"}) {
            groups.add(new CitySet());
            groups.get(groups.size() - 1).setCity(name);
        }
        groups.get(0).setCities(Arrays.asList("广州", "深圳"));
        return start(new Intent().putParcelableArrayListExtra("__data_list__", groups));
    }

    /** Presses 自动定位 and waits for the confirm dialog or the failure toast. */
    private static AlertDialog locate(SelectCity activity) throws InterruptedException {
        // Both shadows are cleared first so a dialog or toast left by an earlier call can't end
        // the wait at once. The two visibility checks show that the button gives way to the
        // progress bar before any answer arrives.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.top_ok).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.top_ok).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_progress).getVisibility());
        Device.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                || "定位失败，请手动选择！".equals(ShadowToast.getTextOfLatestToast()));
        // Null here means the failure toast ended the wait rather than a dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aGroupOpensItsCitiesAndThePickComesBackWhileAGroupWithoutCitiesIsTheResult() {
        SelectCity groups = startWithGroups();
        ListView list = groups.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        ShadowActivity.IntentForResult level2 = shadowOf(groups).getNextStartedActivityForResult();
        // The first screen starts the second for a result with request code 1244 and hands over
        // the tapped group's cities, here the two set on the first group.
        assertEquals(1244, level2.requestCode);
        assertEquals(Arrays.asList("广州", "深圳"), level2.intent.getStringArrayListExtra("__city_list__"));

        // The second level is the same activity class opened with the captured intent. Tapping
        // index 1 picks the second city and finishes that screen.
        SelectCity cities = start(level2.intent);
        shadowOf((ListView) cities.findViewById(R.id.list_view)).performItemClick(1);
        assertTrue(cities.isFinishing());
        // Handing the second screen's result back to the first makes the first finish too, passing
        // the chosen city on under the same result key.
        shadowOf(groups).receiveResult(level2.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertTrue(groups.isFinishing());
        assertEquals("深圳", shadowOf(groups).getResultIntent().getStringExtra("__select_city_result__"));

        // On a fresh first screen, tapping the group with no cities returns that group's own name
        // at once.
        SelectCity other = startWithGroups();
        shadowOf((ListView) other.findViewById(R.id.list_view)).performItemClick(1);
        assertEquals("北京", shadowOf(other).getResultIntent().getStringExtra("__select_city_result__"));
    }

    @Test
    public void autoLocateAsksTheCityOfTheFixAndConfirmsIt() throws Exception {
        SelectCity activity = startWithGroups();
        // These are Shanghai's coordinates, so the dialog below should name that city.
        Device.fix(31.2304, 121.4737);
        AlertDialog dialog = locate(activity);
        assertEquals("当前自动定位的城市是上海，确定吗？", shadowOf(dialog).getMessage());
        // The last query sent to the location endpoint ends with the coordinates as a JSON object,
        // in the shortened form shown.
        assertTrue(Device.received("/ip.ashx").endsWith("{\"lat\": \"31.23\", \"lng\": \"121.474\"}]"));
        // Declining closes the dialog, restores the button and hides the progress bar without
        // closing the screen, so locating can be tried again.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.idleUntil(() -> !dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_ok).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_progress).getVisibility());
        assertFalse(activity.isFinishing());

        // Accepting the second try finishes the screen with the located city as its result.
        locate(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idleUntil(activity::isFinishing);
        assertEquals("上海", shadowOf(activity).getResultIntent().getStringExtra("__select_city_result__"));
    }

    @Test
    public void withoutAFixOrForACityNotInTheListLocatingFails() throws Exception {
        SelectCity activity = startWithGroups();
        // With no position set, locating ends in the failure toast and returns no dialog.
        assertEquals(null, locate(activity));
        assertTrue(Device.received("/ip.ashx").endsWith("{}]")); // no unfilled {0}/{1} pattern
        // The button is back after the failure, so locating can be retried.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_ok).getVisibility());

        Device.fix(29.6525, 91.1721); // 拉萨, which city_of_china.txt lacks
        // A position whose city is missing from the list fails the same way as no position at all.
        assertEquals(null, locate(activity));
        // a non-empty local copy of the list is preferred to the asset
        try (FileOutputStream out = activity.openFileOutput("city_of_china.txt", 0)) {
            // Mode 0 is private mode, so the file replaces any earlier copy. Its one line is a
            // province, a colon and that province's cities joined by commas. Once Lhasa is listed,
            // the same coordinates lead to a confirm dialog.
            out.write("西藏:拉萨,日喀则\n".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("当前自动定位的城市是拉萨，确定吗？", shadowOf(locate(activity)).getMessage());
    }
}

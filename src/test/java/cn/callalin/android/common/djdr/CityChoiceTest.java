/*
 * Drives Main and SelectCity under Robolectric, with Backend's local server answering the
 * city-list request, and checks the keys CityName and CITY_LIST in the DaiJiaDaRen prefs. Tests
 * seed those keys before building an activity and read them back afterwards, and the grid's
 * adapter count is polled because the server list arrives asynchronously.
 */
package cn.callalin.android.common.djdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Main's city button, djdr SelectCity's list (asset, saved, server) and the choice of a city. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DaiJiaDaRen", 0);
    }


    @Test
    public void mainOpensSelectCityAndTheChosenCityOpensMainDaiJia() throws Exception {
        prefs.edit().putString("CityName", "上海").commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.btn_selectcity).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCity.class.getName(), intent.getComponent().getClassName());

        SelectCity selectCity = Robolectric.buildActivity(SelectCity.class, intent).setup().get();
        assertEquals("上海", ((TextView) selectCity.findViewById(R.id.tv_current_select_city)).getText());
        GridView grid = (GridView) selectCity.findViewById(R.id.grid_city);
        // 15 cells is five rows of three; the asset list has 9, so reaching 15 means the server
        // list has replaced it.
        MainDaiJiaTest.waitFor(() -> grid.getAdapter().getCount() == 15, null);
        grid.measure(0, 0);
        // Without a measure and layout pass the grid has no child views, and getChildAt(2) would
        // return null.
        grid.layout(0, 0, 480, 2000);
        // Position 2 is the third cell, which is 广州 in the server list.
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        assertEquals("广州", prefs.getString("CityName", ""));
        assertEquals(MainDaiJia.class.getName(),
                shadowOf(selectCity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(selectCity.isFinishing());
        // Choosing a city must also finish the Main that opened SelectCity, not only SelectCity
        // itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverListIsPaddedToRowsOfThreeAndSaved() throws Exception {
        SelectCity selectCity = Robolectric.buildActivity(SelectCity.class).setup().get();
        GridView grid = (GridView) selectCity.findViewById(R.id.grid_city);
        MainDaiJiaTest.waitFor(() -> grid.getAdapter().getCount() == 15, null);
        // The last cell is an empty string that fills the final row.
        assertEquals("", grid.getAdapter().getItem(14));
        // The list is saved comma-joined, with a comma after every city including the last.
        assertTrue(prefs.getString("CITY_LIST", "").endsWith("长沙,郑州,"));

        // the saved list is shown at once the next time
        prefs.edit().putString("CITY_LIST", "北京,上海,天津").commit();
        // Only create() runs and nothing is awaited, so 3 cells prove the saved list is shown
        // before any server reply.
        selectCity = Robolectric.buildActivity(SelectCity.class).create().get();
        assertEquals(3, ((GridView) selectCity.findViewById(R.id.grid_city)).getAdapter().getCount());
    }

    @Test
    public void withoutServerListTheAssetStaysAndTheServersMessageShows() throws Exception {
        File list = new File("stubs/citylist.json");
        File aside = new File("target/citylist.json");
        // The server must lack its list file during this test; the finally block renames it back,
        // so later tests still get the list even if an assertion fails.
        assertTrue(list.renameTo(aside));
        try {
            SelectCity selectCity = Robolectric.buildActivity(SelectCity.class).setup().get();
            MainDaiJiaTest.waitFor(() -> "暂无开通城市".equals(ShadowToast.getTextOfLatestToast()), null);
            GridView grid = (GridView) selectCity.findViewById(R.id.grid_city);
            // 9 is the asset list, which is kept when the server sends none.
            assertEquals(9, grid.getAdapter().getCount());
            assertEquals("北京", grid.getAdapter().getItem(0));
            // A failed list request stores no CITY_LIST.
            assertFalse(prefs.contains("CITY_LIST"));
        } finally {
            assertTrue(aside.renameTo(list));
        }
    }

    @Test
    public void backTwiceLeavesMain() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first back press only warns with a toast.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}

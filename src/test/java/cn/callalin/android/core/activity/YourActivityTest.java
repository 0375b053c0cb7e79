/*
 * Drives YourActivity's debug panel under Robolectric by clicking its buttons, typing into its
 * inputs and checking the toast, clipboard or dialog each click leaves behind. The panel writes
 * static state in ConfigInitializer, LocationHelper and LogUtil, so reset() puts that state back
 * after every test. The second test checks that changes are refused while debug mode is off and
 * that unparsable numbers are reported.
 */
package cn.callalin.android.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.EditText;

import cn.callalin.android.common.helper.LogUtil;
import cn.callalin.android.common.location.LocationHelper;
import cn.callalin.android.core.R;
import cn.callalin.android.core.config.ConfigInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YourActivityTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity, already
     * taken through setup().
     */
    private final YourActivity activity = Robolectric.buildActivity(YourActivity.class).setup().get();

    private String click(int id) {
        activity.findViewById(id).performClick();
        // A check made on this value assumes the click itself showed a toast.
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The panel sets static fields, and without this reset a debug location or DEBUG log level
     * would leak into later tests.
     */
    @After
    public void reset() {
        ConfigInitializer.debug = false;
        LocationHelper.setDebugLocation(null);
        LogUtil.setLevel(Log.INFO);
    }

    @Test
    public void debugPanelSetsLocationAndLogLevelAndShowsDialogs() {
        click(R.id.debug_on);
        type(R.id.cityName, "杭州");
        type(R.id.latitudeInput, "30.25");
        type(R.id.longitudeInput, "120.17");
        assertEquals("设置成功", click(R.id.btn_select_city));
        Location fix = LocationHelper.getBestLocation(1000);
        assertEquals(30.25, fix.getLatitude(), 1e-9);
        assertEquals(120.17, LocationHelper.getLocation().getLongitude(), 1e-9);
        assertEquals("杭州", fix.getExtras().getString("city"));

        type(R.id.logLevelInput, String.valueOf(Log.DEBUG));
        assertEquals("设置成功", click(R.id.btn_log_level));
        LogUtil.debug("t", "now logged");
        // Exactly one entry shows that lowering the level to DEBUG let a debug call through.
        assertEquals(1, ShadowLog.getLogsForTag("t").size());

        assertEquals("已复制appuser至粘帖板", click(R.id.btn_appuser));
        String appUser = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // Only the length of the copied text is checked, 36 characters, not its content.
        assertEquals(36, appUser.length());

        click(R.id.btn_view_objects);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("内存对象", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("maxMemory"));
        click(R.id.btn_view_modules);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("模块内容", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().contains(YourActivity.class.getName()));
    }

    @Test
    public void refusesOutsideDebugModeAndReportsBadNumbers() {
        click(R.id.debug_off);
        type(R.id.latitudeInput, "30");
        type(R.id.longitudeInput, "120");
        assertEquals("当前不是调试模式，不能设置调试位置", click(R.id.btn_select_city));
        assertEquals("当前不是调试模式，不能设置日志级别", click(R.id.btn_log_level));
        Location fix = LocationHelper.getLocation();
        // The shown code asserts only that no location from the "debug" provider was installed.
        assertTrue(fix == null || !"debug".equals(fix.getProvider()));

        click(R.id.debug_on);
        type(R.id.latitudeInput, "北纬");
        // "北纬" is not a number, so the toast carries the exception's text.
        assertTrue(click(R.id.btn_select_city).startsWith("java.lang.NumberFormatException"));
        type(R.id.logLevelInput, "");
        assertTrue(click(R.id.btn_log_level).startsWith("java.lang.NumberFormatException"));
        // The empty level also failed to parse, so the level stays INFO and this debug line is
        // dropped.
        LogUtil.debug("t", "still dropped");
        assertTrue(ShadowLog.getLogsForTag("t").isEmpty());
    }
}

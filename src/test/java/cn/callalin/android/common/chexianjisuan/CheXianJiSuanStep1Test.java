/*
 * Drives the first form of the car-insurance calculator. Purchase year and expiry month come from
 * wheel pickers in dialogs, and the plate prefix comes from a separate screen returned as a
 * result. Submit validates the fields, saves them in the chexian_daren preferences and opens
 * either Step2 or the special screen. The submit helper types price and plate, presses the button
 * and drains the main looper, so toasts and started activities are visible to the assertions.
 */
package cn.callalin.android.common.chexianjisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.chexian.R;
import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelView;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CheXianJiSuanStep1Test {

    /**
     * Built in the field initialiser, and JUnit makes a new instance per test method, so every
     * test starts with its own freshly set-up activity.
     */
    private CheXianJiSuanStep1 step1 = Robolectric.buildActivity(CheXianJiSuanStep1.class).setup().get();

    private void type(int id, String text) {
        ((TextView) step1.findViewById(id)).setText(text);
    }

    private void submit(String price, String carNo) {
        type(R.id.chexian_price, price);
        type(R.id.chexian_carno, carNo);
        step1.findViewById(R.id.btn_submit).performClick();
        // Idling the main looper runs the work the click posted, so the toast or the started
        // activity exists before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void formWithPickersSavesAndOpensStep2() {
        assertEquals("file:///android_asset/cxdr/default_page/insurance_default.htm",
                shadowOf((WebView) step1.findViewById(R.id.ad_default_web)).getLastLoadedUrl());
        assertTrue(shadowOf((WebView) step1.findViewById(R.id.ad_web)).getLastLoadedUrl().contains("adid=CXJS-A-09"));

        step1.findViewById(R.id.line_right_year).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WheelView wheel = dialog.findViewById(R.id.my_wheel);
        // Setting the wheel to its maximum picks the oldest year. The assertion below shows that
        // this is nineteen years before the current one.
        wheel.setCurrentItem(wheel.getMaxValue()); // the oldest year offered
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 19);
        assertEquals(year, ((TextView) step1.findViewById(R.id.chexian_buy_year)).getText().toString());

        step1.findViewById(R.id.line_right_month).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) dialog.findViewById(R.id.my_wheel)).setCurrentItem(4);
        // Wheel index 4 is saved as expiry month 5 further down, so month indexes count from zero.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        step1.findViewById(R.id.tv_car_prefix).performClick();
        Intent pick = shadowOf(step1).getNextStartedActivityForResult().intent;
        assertEquals(SelectCarNumerPrefix.class.getName(), pick.getComponent().getClassName());
        // The prefix screen's result carries the prefix under the key prefix. The saved plate
        // below is this prefix followed by the typed text.
        shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("prefix", "沪"));

        submit("15", "B12345");
        assertEquals(CheXianJiSuanStep2.class.getName(), shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
        // The saved form is read straight from the preferences file with empty-string defaults, so
        // a missing key fails the comparison.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("chexian_daren", 0);
        assertEquals(year, prefs.getString("year", ""));
        assertEquals("15", prefs.getString("price", ""));
        assertEquals("5", prefs.getString("expiredMonth", ""));
        assertEquals("沪B12345", prefs.getString("carno", ""));
    }

    @Test
    public void checksAndTheSpecialPriceLine() {
        // The checks run in order and each failure stops the submit with a toast: first an empty
        // price, then a zero price, then a plate that is too short.
        submit("", "");
        assertEquals("请输入正确的购车价格！", ShadowToast.getTextOfLatestToast());
        submit("0", "");
        assertEquals("购车价格应大于0！", ShadowToast.getTextOfLatestToast());
        submit("15", "B1");
        assertEquals("请输入正确的车牌号！", ShadowToast.getTextOfLatestToast());
        // a new car skips the plate check
        step1.findViewById(R.id.chexian_newcar_checkbox).performClick();
        // With the new-car box ticked, the short plate passes. A price of 100 leads to the special
        // screen instead of Step2, unlike the 15 used in the first test.
        submit("100", "B1");
        Intent special = shadowOf(step1).getNextStartedActivity();
        assertEquals(CheXianJiSuanStepSpecial.class.getName(), special.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(CheXianJiSuanStepSpecial.class, special).setup().get();
        screen.findViewById(R.id.btn_service).performClick();
        // The dial intent is read from the application's list of started activities.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:4000000001", call.getDataString());
    }
}

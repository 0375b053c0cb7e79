/*
 * Drives the applicant form: gender, phone, name and, while the gift option is on, a birthday
 * picked from three wheels. Submitting validates in a fixed order, saves to the chexian_daren
 * preferences and opens Step3. With the gift on, it also signs up for the gift on another thread.
 * The first test waits for that through Flow and then checks the query the backend recorded.
 */
package cn.callalin.android.common.chexianjisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import cn.callalin.android.common.djdr.Backend;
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
public class CheXianJiSuanStep2Test {

    private CheXianJiSuanStep2 step2 = Robolectric.buildActivity(CheXianJiSuanStep2.class).setup().get();

    /**
     * Fills in phone and name and presses submit. Unlike Step1's helper, it does not idle the main
     * looper.
     */
    private void submit(String phone, String name) {
        ((TextView) step2.findViewById(R.id.et_phonenum)).setText(phone);
        ((TextView) step2.findViewById(R.id.et_username)).setText(name);
        step2.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void applicantWithBirthdayPickerAndGiftSignUp() throws Exception {
        Backend.start();
        step2.findViewById(R.id.et_userbirthday).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_date)).setCurrentItem(40);
        ((WheelView) dialog.findViewById(R.id.wheel_hour)).setCurrentItem(1);
        ((WheelView) dialog.findViewById(R.id.wheel_minute)).setCurrentItem(8);
        // The three wheels give year, month and day. Index 40 on the first is forty years back,
        // index 1 on the second is month 02 and index 8 on the third is day 09, so indexes count
        // from zero and month and day are zero-padded.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String birthday = (Calendar.getInstance().get(Calendar.YEAR) - 40) + "-02-09";
        assertEquals(birthday, ((TextView) step2.findViewById(R.id.et_userbirthday)).getText().toString());

        step2.findViewById(R.id.radio_female).performClick();
        submit("13912345678", "李四");
        assertEquals(CheXianJiSuanStep3.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("chexian_daren", 0);
        // The female button maps to 0, and the default of 1 makes a missing key fail.
        assertEquals(0, prefs.getInt("sexIndex", 1));
        assertEquals(birthday, prefs.getString("birthday", ""));

        // The sign-up finishes on another thread. Flow.waitFor drains the main looper and polls
        // until a toast appears.
        Flow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the first six characters are compared, so the toast may carry more text after them.
        assertEquals("赠险领取成功", ShadowToast.getTextOfLatestToast().substring(0, 6));
        JSONArray all = Flow.received("/chexian/zengxian.ashx");
        // The last element is the newest query, since received lists them oldest first.
        JSONObject sent = all.getJSONObject(all.length() - 1);
        assertEquals("李四", sent.getString("name"));
        assertEquals("0", sent.getString("sex"));
        assertEquals("13912345678", sent.getString("mobile"));
        assertEquals(birthday, sent.getString("birthday"));
    }

    @Test
    public void checks() {
        // Each submit fails on the first bad field, checked in order: a number starting with 12,
        // then Latin letters in the name, then a one-character name, then the empty birthday.
        submit("12912345678", "李四");
        assertEquals("请输入合法的手机号码！", ShadowToast.getTextOfLatestToast());
        submit("13912345678", "Li4");
        assertEquals("请输入正确的姓名！", ShadowToast.getTextOfLatestToast());
        submit("13912345678", "李");
        assertEquals("请输入正确的姓名！", ShadowToast.getTextOfLatestToast());
        submit("13912345678", "李四");
        assertEquals("生日不能为空！", ShadowToast.getTextOfLatestToast());
        // None of the failed submits started a screen.
        assertNull(shadowOf(step2).getNextStartedActivity());
        // without the gift the birthday is hidden and not needed
        step2.findViewById(R.id.check_zengxian).performClick();
        // Unticking the gift hides the birthday field, and the same submit now succeeds.
        assertEquals(View.GONE, step2.findViewById(R.id.et_userbirthday).getVisibility());
        submit("13912345678", "李四");
        assertEquals(CheXianJiSuanStep3.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
    }
}

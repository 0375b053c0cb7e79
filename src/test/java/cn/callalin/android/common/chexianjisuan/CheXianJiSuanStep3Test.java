/*
 * Drives the insurer-choice screen, using a form saved in preferences as the earlier steps would
 * leave it for a new car. Pressing an insurer button shows a progress dialog, sends the saved
 * fields to the quote endpoint and opens Step4 with the insurer's name, an event tag and the
 * plans. Without a network it shows a toast and no dialog. The lottery button and the back key
 * each start one other screen.
 */
package cn.callalin.android.common.chexianjisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import cn.callalin.android.common.djdr.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.chexian.CheXianDataItem;
import cn.callalin.android.common.chexian.R;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CheXianJiSuanStep3Test {

    private CheXianJiSuanStep3 step3;

    /**
     * commit writes synchronously, and the activity is built only afterwards, so the values are
     * already in place when it sets up.
     */
    @Before
    public void savedForm() {
        // what Step1 and Step2 save for a new car: no expiry month, no plate
        RuntimeEnvironment.getApplication().getSharedPreferences("chexian_daren", 0).edit()
                .putString("year", "2020").putString("price", "15").putBoolean("isNewCar", true)
                .putString("mobile", "13800000000").putString("userName", "张三").putInt("sexIndex", 1).commit();
        step3 = Robolectric.buildActivity(CheXianJiSuanStep3.class).setup().get();
    }

    @Test
    public void insurerButtonRequestsQuoteAndOpensStep4() throws Exception {
        Backend.start();
        step3.findViewById(R.id.btn_dadi).performClick();
        // The progress dialog's message is read through the platform's message view id.
        assertEquals("正在获取报价...", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The quote runs on another thread, and the wait ends once the progress dialog has closed.
        Flow.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        Intent step4 = shadowOf(step3).getNextStartedActivity();
        assertEquals(CheXianJiSuanStep4.class.getName(), step4.getComponent().getClassName());
        assertEquals("大地车险", step4.getStringExtra("co_name"));
        assertEquals("dadiBaoJia", step4.getStringExtra("event"));
        ArrayList<CheXianDataItem> items = step4.getParcelableArrayListExtra("__data_item_list__");
        // The plans arrive in the order buildDataItems makes them, so index 2 is the basic plan.
        assertEquals("基本方案", items.get(2).getTitle());

        // The last element is the newest quote query.
        JSONArray all = Flow.received("/chexian/baojia.ashx");
        JSONObject sent = all.getJSONObject(all.length() - 1);
        assertEquals("2020", sent.getString("year"));
        assertEquals("15", sent.getString("price"));
        assertEquals("13800000000", sent.getString("mobile"));
        // a new car has no expiry month saved: the current month is sent
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1), sent.getString("expiredMonth"));
    }

    @Test
    public void offlineLotteryAndBack() {
        // With no active network, the quote is refused before any dialog is shown.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        step3.findViewById(R.id.btn_pingan).performClick();
        assertEquals("无法连接到网络！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        step3.findViewById(R.id.btn_lottery).performClick();
        // The lottery screen opens even without a network.
        assertEquals(CheXianPrize.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());

        // back returns to Step1 once
        step3.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back starts Step1, and the null from the second read proves that only one screen was
        // started.
        assertEquals(CheXianJiSuanStep1.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(step3).getNextStartedActivity());
    }
}

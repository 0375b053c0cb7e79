/*
 * Drives the quote result screen with three hand-made plans passed in the intent, together with
 * the insurer's name and event tag. It checks the headline price, the title, the insurer line, the
 * detail dialog opened by a plan button and the service call.
 */
package cn.callalin.android.common.chexianjisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.android.common.chexian.CheXianDataItem;
import cn.callalin.android.common.chexian.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheXianJiSuanStep4Test {

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void quoteWithPlanDetailAndInsurerLine() {
        Robolectric.buildActivity(CheXianJiSuanStep1.class).setup(); // registers the insurers' lines
        ArrayList<CheXianDataItem> items = new ArrayList<CheXianDataItem>(Arrays.asList(
                new CheXianDataItem("热销方案", "a", 5000, 4200), new CheXianDataItem("全面方案", "b", 7000, 6000),
                new CheXianDataItem("基本方案", "c", 3000, 2600)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheXianJiSuanStep4.class)
                .putExtra("__data_item_list__", items).putExtra("co_name", "阳光车险").putExtra("event", "yangguangBaoJia");
        CheXianJiSuanStep4 step4 = Robolectric.buildActivity(CheXianJiSuanStep4.class, intent).setup().get();
        // 2600 is the actual price of the third plan, the basic one, which is also the lowest of
        // the three.
        assertEquals("¥2600", text(step4.findViewById(R.id.tv_chexian_result)));
        // The title is the name passed as co_name with 报价 appended.
        assertEquals("阳光车险报价", text(step4.findViewById(R.id.topbar_text)));
        // The p1 line must not name an insurer other than the one passed in.
        assertFalse(text(step4.findViewById(R.id.p1)).contains("平安"));

        step4.findViewById(R.id.btn_whole).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling two seconds of main-looper time lets delayed work that fills the dialog run
        // before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("全面方案", text(dialog.findViewById(R.id.expert_dialog_title)));
        assertEquals("b", text(dialog.findViewById(R.id.chexian_detail_text)));
        assertEquals("7000", text(dialog.findViewById(R.id.chexian_market_view)));
        assertEquals("6000", text(dialog.findViewById(R.id.chexian_actual_view)));
        // The saving shown is market minus actual: 7000 - 6000 = 1000.
        assertEquals("1000", text(dialog.findViewById(R.id.tv_save)));
        dialog.findViewById(R.id.tv_dissmiss).performClick();
        assertFalse(dialog.isShowing());

        step4.findViewById(R.id.btn_service).performClick();
        // The dial intent is taken from the application's list of started activities.
        assertEquals("tel:4000000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}

/*
 * Checks the daily lottery. A draw rolls a number for a while and then shows a four-digit result.
 * A second draw on the same day is refused with a toast. A new instance of the screen opened the
 * same day shows the stored number and refuses as well, so the result outlives the activity.
 */
package cn.callalin.android.common.chexianjisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.chexian.R;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CheXianPrizeTest {

    @Test
    public void oneDrawADayRemembered() throws Exception {
        CheXianPrize prize = Robolectric.buildActivity(CheXianPrize.class).setup().get();
        TextView number = prize.findViewById(R.id.chexian_prize_number_view);
        prize.findViewById(R.id.chexian_prize_btn).performClick();
        // The number view fills in from another thread, and Flow.waitFor drains the looper until
        // the view has text.
        Flow.waitFor(() -> number.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // 3 s roll, then the result
        String drawn = number.getText().toString();
        // The result has exactly four digits and is never all zeros.
        assertTrue(drawn.matches("\\d{4}") && !drawn.equals("0000"));
        assertEquals(View.VISIBLE, prize.findViewById(R.id.chexian_prize_result_text).getVisibility());

        prize.findViewById(R.id.chexian_prize_btn).performClick();
        assertEquals("您今天已经抽过奖了，请明天再来。", ShadowToast.getTextOfLatestToast());

        // the same screen opened again the same day shows today's number, and draws no more
        prize.finish();
        // A new instance opened the same day reads back today's draw.
        CheXianPrize again = Robolectric.buildActivity(CheXianPrize.class).setup().get();
        assertEquals(drawn, ((TextView) again.findViewById(R.id.chexian_prize_number_view)).getText().toString());
        again.findViewById(R.id.chexian_prize_btn).performClick();
        assertEquals("您今天已经抽过奖了，请明天再来。", ShadowToast.getTextOfLatestToast());
    }
}

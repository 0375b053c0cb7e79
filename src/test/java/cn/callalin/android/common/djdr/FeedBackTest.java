/*
 * Fills FeedBack's content and contact fields, taps the top OK button, and checks the toast, the
 * progress dialog and the request that feedback.ashx received. One test sends through Backend's
 * local server, one walks through contact values that are refused and accepted, and one checks
 * that typed text survives the activity being destroyed.
 */
package cn.callalin.android.common.djdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.helper.HelperUtils;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    /**
     * Returns the activity so a test can build it, fill it and keep it in one expression.
     */
    private static FeedBack fill(FeedBack feedBack, String content, String link) {
        ((EditText) feedBack.findViewById(R.id.feed_back_content)).setText(content);
        ((EditText) feedBack.findViewById(R.id.feed_back_link)).setText(link);
        feedBack.findViewById(R.id.top_ok).performClick();
        return feedBack;
    }

    @Test
    public void sendsFeedbackAndCloses() throws Exception {
        Backend.start();
        FeedBack feedBack = fill(Robolectric.buildActivity(FeedBack.class).setup().get(), "司机来得很快", "13800000000");
        // The dialog shows right after a valid submit, while the request runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        MoreTest.until(feedBack::isFinishing);
        assertEquals("反馈信息发送成功！", ShadowToast.getTextOfLatestToast());
        JSONArray sent = new JSONArray(HelperUtils.fetchPage("http://service.example/received?path=/feedback.ashx"));
        // The last recorded request is the one just sent.
        JSONObject last = sent.getJSONObject(sent.length() - 1);
        assertEquals("司机来得很快", last.getString("content"));
        assertEquals("13800000000", last.getString("phone"));
        assertEquals("djdr", last.getString("pr"));
        assertEquals("android", last.getString("pf"));
    }

    @Test
    public void contentAndContactAreChecked() throws Exception {
        FeedBack feedBack = Robolectric.buildActivity(FeedBack.class).setup().get();
        fill(feedBack, " ", "13800000000");
        MoreTest.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        // All of these are refused: empty, letters, 3 digits, 10 digits, 11 digits starting with
        // 12, and a@b. By contrast, 13800000000 passed above.
        for (String link : new String[] {"", "abc", "123", "1234567890", "12800000000", "a@b"}) {
            // Clearing the toast makes the wait below see this round's toast rather than an
            // earlier one.
            ShadowToast.reset();
            fill(feedBack, "好", link);
            MoreTest.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(link, "请输入合法的手机/QQ/E-mail！", ShadowToast.getTextOfLatestToast());
        }
        // A 5-digit number and a mail address both pass; each uses a fresh activity because a
        // valid submit finishes it.
        for (String link : new String[] {"12345", "driver.li@mail.example"}) {
            FeedBack sending = fill(Robolectric.buildActivity(FeedBack.class).setup().get(), "好", link);
            assertTrue(link, ShadowDialog.getLatestDialog().isShowing());
            MoreTest.until(sending::isFinishing);
        }
    }

    @Test
    public void draftIsKeptBetweenVisits() {
        ActivityController<FeedBack> first = Robolectric.buildActivity(FeedBack.class).setup();
        ((EditText) first.get().findViewById(R.id.feed_back_content)).setText("草稿");
        ((EditText) first.get().findViewById(R.id.feed_back_link)).setText("12345");
        // A newly built activity gets no saved instance state, so the text must come back from
        // persisted storage.
        first.pause().stop().destroy();
        FeedBack again = Robolectric.buildActivity(FeedBack.class).setup().get();
        assertEquals("草稿", ((EditText) again.findViewById(R.id.feed_back_content)).getText().toString());
        assertEquals("12345", ((EditText) again.findViewById(R.id.feed_back_link)).getText().toString());
    }
}

/*
 * Robolectric tests of the FeedBack activity against a backend started in each test. A valid
 * submission must reach the feedback endpoint and close the page. Bad input, a server refusal and
 * the restored draft are checked in turn.
 */
package cn.callalin.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.callalin.android.common.djdr.Backend;
import cn.callalin.android.common.djdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    /**
     * Fills both fields and taps submit. Clearing toasts first means the wait ends only on a toast
     * from this submission, not an earlier one.
     */
    private static FeedBack submit(FeedBack activity, String content, String phone) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.feed_back_content)).setText(content);
        ((EditText) activity.findViewById(R.id.feed_back_link)).setText(phone);
        ShadowToast.reset();
        activity.findViewById(R.id.top_ok).performClick();
        Device.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void validFeedbackGoesToTheFeedbackEndpointAndCloses() throws Exception {
        Backend.start();
        FeedBack activity = submit(Robolectric.buildActivity(FeedBack.class).setup().get(), "司机很准时", "13800138000");
        assertEquals("反馈信息发送成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Reads back what the activity posted to the feedback path. The body must end with the
        // content, the phone and the fixed request fields, in exactly this order and format.
        String received = Device.received("/feedback.ashx");
        assertTrue(received, received.endsWith("\"content\": \"司机很准时\", \"phone\": \"13800138000\", "
                + "\"pf\": \"android\", \"im\": \"123\", \"ver\": \"1.0\", \"pr\": \"djdr\"}]"));
    }

    @Test
    public void checksTheInputKeepsTheDraftAndShowsTheFailure() throws Exception {
        Backend.start();
        ActivityController<FeedBack> controller = Robolectric.buildActivity(FeedBack.class).setup();
        // A single space counts as no content; a number starting with 12 is refused as a phone
        // number.
        submit(controller.get(), " ", "13800138000");
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        submit(controller.get(), "司机很准时", "12800138000");
        assertEquals("请输入合法的手机号码！", ShadowToast.getTextOfLatestToast());
        // a full-width space is content here, but the endpoint finds none: any answer but OK fails
        submit(controller.get(), "\u3000", "13800138000");
        assertEquals("提交反馈信息失败，请稍侯再试！", ShadowToast.getTextOfLatestToast());
        // After a failed send the activity stays open, so the user can retry.
        assertFalse(controller.get().isFinishing());

        ((EditText) controller.get().findViewById(R.id.feed_back_content)).setText("晚上再写完");
        // A new draft is typed, the activity is destroyed and a fresh one is built. This shows
        // that the content and the last submitted phone number carry over to a new instance.
        controller.pause().stop().destroy();
        FeedBack again = Robolectric.buildActivity(FeedBack.class).setup().get();
        assertEquals("晚上再写完", ((EditText) again.findViewById(R.id.feed_back_content)).getText().toString());
        assertEquals("13800138000", ((EditText) again.findViewById(R.id.feed_back_link)).getText().toString());
    }
}

/*
 * Screen where the user types feedback text and a phone number and sends them to a server. submit
 * checks both fields, shows a progress dialog and starts a FeedBackSubmitThread with the values.
 * sendFeedback performs the request and throws IOException unless the server answers exactly OK.
 * postResult posts a success runnable through a Handler built on the main thread, so it can be
 * called from a worker thread. Drafts survive leaving the screen: onPause saves both fields,
 * clipped, to private preferences, and onCreate puts them back.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;

import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.helper.HttpUtils;
import cn.callalin.android.common.helper.UmengAnalytics;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class FeedBack extends Activity {
    EditText contentInput;
    EditText linkInput;
    /**
     * Created while the activity is built on the main thread, so runnables posted to it from other
     * threads run on the main thread.
     */
    Handler handler = new Handler();

    /**
     * Validates the input and sends it in a background thread.
     */
    void submit() {
        String content = contentInput.getText().toString();
        String phone = linkInput.getText().toString();
        // Blank content is rejected first, and the phone number is checked only when content is
        // present, so at most one message shows per tap.
        if (HelperUtils.isBlank(content)) {
            HelperUtils.postOnMainThread(this, "\u53cd\u9988\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        } else if (!HelperUtils.isPhoneNumber(phone)) {
            HelperUtils.postOnMainThread(this, "\u8bf7\u8f93\u5165\u5408\u6cd5\u7684\u624b\u673a\u53f7\u7801\uff01");
        } else {
            // The dialog is shown here on the main thread and handed to the thread together with
            // the text and phone.
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("\u6b63\u5728\u63d0\u4ea4\u4fe1\u606f\uff0c\u8bf7\u7a0d\u4faf...");
            dialog.show();
            new FeedBackSubmitThread(this, dialog, content, phone).start();
        }
    }

    void showMessage(String message) {
        HelperUtils.postOnMainThread(this, message);
    }

    void sendFeedback(String content, String phone) throws IOException {
        // Clips content to 200 characters and phone to 32, the same limits onPause applies to
        // drafts. For example, a 250-character text sends only its first 200.
        String shortContent = content.length() > 200 ? content.substring(0, 200) : content;
        String shortPhone = phone.length() > 32 ? phone.substring(0, 32) : phone;
        // The base address comes from a string resource. Each of the five values is URL-encoded as
        // UTF-8 before MessageFormat fills placeholders {0} to {4}, so spaces or & in the text
        // cannot break the query.
        String url = MessageFormat.format(getResources().getString(R.string.feedback_url)
                        + "?type=feedback&content={0}&phone={1}&pf=android&im={2}&ver={3}&pr={4}",
                URLEncoder.encode(shortContent, "UTF-8"), URLEncoder.encode(shortPhone, "UTF-8"),
                URLEncoder.encode(HelperUtils.getImei(), "UTF-8"),
                URLEncoder.encode(HelperUtils.getAppVersion(), "UTF-8"),
                URLEncoder.encode(getResources().getString(R.string.product), "UTF-8"));
        // Any reply other than the exact string OK, including null, ends in an IOException.
        if (!"OK".equals(HttpUtils.fetchString(url))) {
            throw new IOException("\u63d0\u4ea4\u53cd\u9988\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u4faf\u518d\u8bd5\uff01");
        }
    }

    void postResult() {
        handler.post(new FeedBackSuccessRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back);

        findViewById(R.id.top_back).setOnClickListener(new FeedBackCloseListener(this));
        findViewById(R.id.top_ok).setOnClickListener(new FeedBackSubmitClick(this));

        contentInput = (EditText) this.findViewById(R.id.feed_back_content);
        linkInput = (EditText) this.findViewById(R.id.feed_back_link);
        // Limits the phone field's keyboard to digits.
        linkInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Restores the draft that onPause saved under the keys link and content in this same
        // preferences file.
        SharedPreferences pref = this.getSharedPreferences("mc_feedback.db", Activity.MODE_PRIVATE);
        if (!HelperUtils.isBlank(pref.getString("link", ""))) {
            linkInput.setText(pref.getString("link", ""));
        }
        if (!HelperUtils.isBlank(pref.getString("content", ""))) {
            contentInput.setText(pref.getString("content", ""));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences pref = this.getSharedPreferences("mc_feedback.db", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        String linkStr = linkInput.getText().toString();
        String contentStr = contentInput.getText().toString();

        // Blank fields are stored as empty strings rather than removed, so an older draft is
        // overwritten. Non-blank values are clipped to the same 32 and 200 character limits that
        // sendFeedback uses.
        if (!HelperUtils.isBlank(linkStr)) {
            editor.putString("link", linkStr.length() > 32 ? linkStr.substring(0, 32) : linkStr);
        } else {
            editor.putString("link", "");
        }

        if (!HelperUtils.isBlank(contentStr)) {
            editor.putString("content", contentStr.length() > 200 ? contentStr.substring(0, 200) : contentStr);
        } else {
            editor.putString("content", "");
        }
        // commit writes synchronously, so the draft is stored before the pause completes.
        editor.commit();

        UmengAnalytics.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onResume(this);
    }
}

/*
 * Collects feedback text and a contact (phone, QQ number or e-mail), validates them, and sends
 * them by HTTP GET on a background thread while a progress dialog shows. sendFeedback performs the
 * request and throws on any reply but OK, while showMessage and postSubmitted only post runnables
 * to handler, so they can be called from any thread. Drafts are saved to private preferences in
 * onPause and restored in onCreate, cut to the same 200 and 32 character limits used when sending.
 */
package cn.callalin.android.common.djdr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.helper.HttpUtils;
import cn.callalin.android.common.update.UpdateManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/**
 * 意见反馈
 * 
 */
public class FeedBack extends Activity {
	
	/**
	 * Created with the activity on the main thread, so runnables posted to it from other threads
	 * run on the main thread.
	 */
	Handler handler = new Handler();
	EditText contentEditText;
	EditText linkEditText;
	
	/**
	 * 校验输入内容，合法时在后台线程中提交反馈
	 */
	static void submit(FeedBack feedBack) {
		// The content check comes first, so at most one error message is shown per tap.
		String content = feedBack.contentEditText.getText().toString();
		String link = feedBack.linkEditText.getText().toString();
		if (HelperUtils.isBlank(content)) {
			feedBack.showMessage("反馈内容不能为空！");
		} else if (HelperUtils.isBlank(link)
				|| !link.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
				&& !HelperUtils.isPhoneNumber(link) && !link.matches("^\\d{4,9}$")) {
			// Reached when the contact is blank, or when it matches none of the e-mail pattern,
			// HelperUtils.isPhoneNumber, or 4 to 9 digits; && binds tighter than ||, so '12345'
			// passes through the digit rule and 'abc' fails all three.
			feedBack.showMessage("请输入合法的手机/QQ/E-mail！");
		} else {
			ProgressDialog dialog = new ProgressDialog(feedBack);
			dialog.setMessage("正在提交信息，请稍侯...");
			dialog.show();
			// The dialog is shown before the thread starts, so it is visible while the request
			// runs.
			new FeedBackSubmitThread(feedBack, dialog, content, link).start();
		}
	}
	
	/**
	 * 将反馈内容提交到服务器，服务器未返回OK时抛出异常
	 */
	static void sendFeedback(FeedBack feedBack, String content, String link) throws IOException {
		// These caps match onPause: a 250-character text is sent as its first 200 characters, and
		// a 40-character contact as its first 32.
		String trimmedContent = content.length() > 200 ? content.substring(0, 200) : content;
		String trimmedLink = link.length() > 32 ? link.substring(0, 32) : link;
		// MessageFormat fills {0} to {4} in order with the content, contact, IMEI, version name
		// and product string, each URL-encoded as UTF-8 so '&' or spaces in the text cannot break
		// the query.
		String url = MessageFormat.format(feedBack.getResources().getString(R.string.feedback_url)
				+ "?type=feedback&content={0}&phone={1}&pf=android&im={2}&ver={3}&pr={4}",
				URLEncoder.encode(trimmedContent, "UTF-8"), URLEncoder.encode(trimmedLink, "UTF-8"),
				URLEncoder.encode(HelperUtils.getImei(), "UTF-8"),
				URLEncoder.encode(UpdateManager.getInstance().getVersionName(), "UTF-8"),
				URLEncoder.encode(feedBack.getResources().getString(R.string.product), "UTF-8"));
		// Only the exact body OK counts as success; any other body, including a null result,
		// raises the exception.
		if (!"OK".equals(HttpUtils.httpGet(url))) {
			throw new IOException("提交反馈信息失败，请稍侯再试！");
		}
	}
	
	final void showMessage(String message) {
		handler.post(new FeedBackToastRunnable(this,message));
	}
	
	static void postSubmitted(FeedBack feedBack) {
		feedBack.handler.post(new FeedBackSuccessRunnable(feedBack));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		Button button = (Button)findViewById(R.id.top_back);
		button.setOnClickListener(new FeedBackCloseListener(this));
		button = (Button)findViewById(R.id.top_ok);
		button.setOnClickListener(new FeedBackSubmitListener(this));
		contentEditText = (EditText)findViewById(R.id.feed_back_content);
		linkEditText = (EditText)findViewById(R.id.feed_back_link);
		// Restores the draft that onPause saved; blank stored values leave the fields as the
		// layout set them.
		SharedPreferences feedbackPrefs = getSharedPreferences("mc_feedback.db", MODE_PRIVATE);
		if (!HelperUtils.isBlank(feedbackPrefs.getString("link", ""))) {
			linkEditText.setText(feedbackPrefs.getString("link", ""));
		}
		if (!HelperUtils.isBlank(feedbackPrefs.getString("content", ""))) {
			contentEditText.setText(feedbackPrefs.getString("content", ""));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences feedbackPrefs = getSharedPreferences("mc_feedback.db", MODE_PRIVATE);
		SharedPreferences.Editor editor = feedbackPrefs.edit();
		String link = linkEditText.getText().toString();
		String content = contentEditText.getText().toString();
		// Blank fields are written as empty strings, so clearing a field also clears the old
		// draft.
		if (!HelperUtils.isBlank(link)) {
			link = link.length() > 32 ? link.substring(0, 32) : link;
			editor.putString("link", link);
		} else {
			editor.putString("link", "");
		}
		if (!HelperUtils.isBlank(content)) {
			content = content.length() > 200 ? content.substring(0, 200) : content;
			editor.putString("content", content);
		} else {
			editor.putString("content", "");
		}
		// commit writes synchronously, before onPause returns.
		editor.commit();
	}
}

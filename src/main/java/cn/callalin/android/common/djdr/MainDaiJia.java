/*
 * Main driver-hire screen: it reads the saved city, gets a location fix in initDataInBackground,
 * builds a service URL from longitude, latitude and city, and shows that page in a WebView. It
 * shows a local error page instead when there is no network or no fix, or when location is turned
 * off. The page calls back through two JavaScript bridge methods: callAndroid opens a dialog of
 * driver name and number pairs, and callalert shows a confirm dialog tied to an intent.
 * needShowErrorView and mUrl decide what initUI loads, so they must be set before initUI runs.
 */
package cn.callalin.android.common.djdr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.djdr.screenshot.DriverContact;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.location.LocationHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 代驾达人主界面
 * 
 */
public class MainDaiJia extends BaseActivity {

	/**
	 * Created lazily in onActivityResult, so it can still be null when initDataInBackground checks
	 * it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Double-back exit flag, cleared in onResume and whenever the page calls callAndroid.
	 */
	boolean willExit;
	private static final String error_url = "file:///android_asset/error/prompt.html";
	private TextView titleTextView;
	WebView webView;
	private String cityName;
	private StringBuilder mUrl;
	private double latitude, longitude;
	private View refreshBtn;
	/**
	 * Set by initData or initDataInBackground and read by initUI to pick the error page over mUrl.
	 */
	boolean needShowErrorView;
	boolean isLastError = false;
	/**
	 * Cleared once a location fix is found.
	 */
	boolean needFinish = true;

	/**
	 * Steps back through page history first and closes the screen only when none is left;
	 * showErrorView clears history, so the error page has nothing behind it.
	 */
	final void doBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Without network it goes straight to initUI with the error flag set; otherwise the location
	 * work is handed to InitDataThread.
	 */
	final void initData() {
		readCityNameFromPrefs();
		if (!HelperUtils.isNetworkAvailable()) {
			needShowErrorView = true;
			initUI();
		} else {
			new InitDataThread(this).start();
		}
	}

	/**
	 * Blocks in LocationHelper.getBestLocation, so UI work here goes through runOnUiThread. Every
	 * path ends by scheduling initUI, which then reads the needShowErrorView and mUrl values set
	 * here.
	 */
	final void initDataInBackground() {
		if (HelperUtils.isLocationEnabled()) {
			runOnUiThread(new LocationMessageRunnable(this));
			Location loc = LocationHelper.getBestLocation(12000L);
			if (loc == null) {
				needShowErrorView = true;
			} else {
				needFinish = false;
				longitude = loc.getLongitude();
				latitude = loc.getLatitude();
				mUrl = new StringBuilder();
				// Example: longitude 116.4, latitude 39.9 and city 北京 give
				// ...daijia.aspx?longitude=116.4&latitude=39.9&city=%E5%8C%97%E4%BA%AC, followed
				// by whatever appendCommonParams adds.
				mUrl.append("http://daijia.appservice.example/daijia.aspx");
				mUrl.append("?longitude=").append(longitude);
				mUrl.append("&latitude=").append(latitude);
				// UTF-8 is a charset every Java platform must support, so this catch does not
				// trigger in practice.
				try {
					mUrl.append("&city=").append(URLEncoder.encode(cityName, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HelperUtils.appendCommonParams(mUrl);
				needShowErrorView = false;
			}
			// The dialog exists only if onActivityResult created it.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} else if (!isFinishing()) {
			// Location is off: a prompt runnable runs on a new thread and the error page is
			// chosen; when the activity is finishing, neither happens.
			new Thread(new GpsPromptRunnable(this)).start();
			needShowErrorView = true;
		}
		runOnUiThread(new InitUiRunnable(this));
	}

	final void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new ExitCancelListener(this));
	}

	/**
	 * Can run more than once, for example from initData and again after onActivityResult, and
	 * rebinds the listeners each time. The error branch returns before mUrl is read, so mUrl must
	 * be built whenever needShowErrorView is false.
	 */
	final void initUI() {
		titleTextView = (TextView) findViewById(R.id.topbar_text);
		titleTextView.setText("代驾达人-" + cityName);
		titleTextView.setOnClickListener(new CitySelectClickListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
		webView = (WebView) findViewById(R.id.daijia_web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		// Exposes this activity's @JavascriptInterface methods, callAndroid and callalert, to page
		// scripts under the given name; JavaScript is enabled above for this.
		webView.addJavascriptInterface(this, "fuck");
		webView.clearCache(true);
		webView.setWebViewClient(new MainWebViewClient(this));
		refreshBtn = findViewById(R.id.weizhang_list_bottom_mask);
		refreshBtn.setOnClickListener(new RefreshClickListener(this));
		if (needShowErrorView) {
			showErrorView();
			return;
		}
		removeErrorView();
		loadURL(mUrl.toString(), null);
		webView.setWebChromeClient(new MainWebChromeClient());
	}

	private void loadURL(final String uri, final String script) {
		// Skipped once finishing; otherwise the load is posted to the main thread, where WebView
		// calls must run.
		if (!isFinishing()) {
			runOnUiThread(new LoadUrlRunnable(this, uri, script));
		}
	}

	private void readCityNameFromPrefs() {
		SharedPreferences settings = getSharedPreferences("DaiJiaDaRen", MODE_PRIVATE);
		// Defaults to 北京 when no city has been saved.
		cityName = settings.getString("CityName", "北京");
	}

	private void removeErrorView() {
	}

	final void showErrorView() {
		// History is cleared after the load so doBack cannot return to an earlier page;
		// isLastError records that the error page is showing.
		webView.loadUrl(error_url);
		webView.clearHistory();
		isLastError = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 1 reloads everything behind a progress dialog, reusing the
		// dialog on later returns.
		if (requestCode == REQUEST_CODE) {
			if (progressDialog == null) {
				initProgressDialog();
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			initData();
			initUI();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.daijia_main);
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!willExit) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				willExit = true;
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent runs initData again, so the saved city is read once more.
		initData();
	}

	@Override
	protected void onResume() {
		// Reset so a back press from an earlier visit does not count toward exiting.
		willExit = false;
		super.onResume();
	}

	private static final int REQUEST_CODE = 1;

	private void showMyDialog(List<DriverContact> list) {
		// Works on a copy, so later changes to the caller's list do not reach the dialog or its
		// listener.
		final List<DriverContact> contacts = new ArrayList<DriverContact>(list);
		if (HelperUtils.isEmpty(contacts)) {
			HelperUtils.postOnMainThread(this, "当前电话为空！");
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			// show() comes before setContentView, so the AlertDialog's own layout is already in
			// place and is replaced by daijia_dialog rather than covering it.
			dialog.show();
			View dialogView = View.inflate(this, R.layout.daijia_dialog, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setContentView(dialogView, params);
			TextView driver = (TextView) dialog.findViewById(R.id.daijia_dialog_driver);
			TextView tv = (TextView) dialog.findViewById(R.id.daijia_dialog_tv);
			TextView title = (TextView) dialog.findViewById(R.id.daijia_dialog_title);
			TextView titleNumberTextView = (TextView) dialog.findViewById(R.id.daijia_dialog_titleNumber);
			// The first contact fills the first row; with only one contact the second button is
			// hidden.
			driver.setText((String) contacts.get(0).first);
			tv.setText((String) contacts.get(0).second);
			if (contacts.size() > 1) {
				title.setText((String) contacts.get(1).first);
				titleNumberTextView.setText((String) contacts.get(1).second);
			} else { // 隐藏第二个选项
				dialog.findViewById(R.id.daijia_dialog_btn2).setVisibility(View.GONE);
				
			}
			// One listener serves all three buttons with the same contacts and dialog.
			DriverCallListener callListener = new DriverCallListener(contacts, dialog);
			dialog.findViewById(R.id.daijia_dialog_btn1).setOnClickListener(callListener);
			dialog.findViewById(R.id.daijia_dialog_btn2).setOnClickListener(callListener);
			dialog.findViewById(R.id.daijia_dialog_btn3).setOnClickListener(callListener);
		}
	}

	@JavascriptInterface
	public boolean callAndroid(String payload) {
		willExit = false;
		// Fields are taken in pairs, even index a name and odd index a number, each the text after
		// its first '='. Example: 'n=Li&p=123&n=Wang&p=456' yields (Li,123) and (Wang,456); an odd
		// trailing field is dropped, and a field without '=' is used whole.
		String[] params = payload.split("&");
		String key = null;
		final List<DriverContact> list = new ArrayList<DriverContact>();
		// 参数两两成对：偶数位为名称，奇数位为号码
		for (int i = 0, l = params.length; i < l; i++) {
			String param = params[i];
			String value = param.substring(param.indexOf('=') + 1);
			if (i % 2 == 0) {
				key = value;
			} else {
				list.add(new DriverContact(key, value));
			}
		}
		// 页面在桥接线程上调用，对话框须在主线程创建
		runOnUiThread(new Runnable() {
			public void run() {
				showMyDialog(list);
			}
		});
		// Always returns false to the page.
		return false;
	}

	@JavascriptInterface
	public void callalert(String payload) {
		// The payload is URL-decoded, then message and action are read as query parameters; a
		// blank message shows nothing. The action becomes the data URI of an intent with action
		// cn.callalin.selectcity, handed to the OK button's listener.
		Uri uri = Uri.parse(URLDecoder.decode(payload));
		String message = uri.getQueryParameter("message");
		if (!HelperUtils.isBlank(message)) {
			String action = uri.getQueryParameter("action");
			uri = Uri.parse(action);
			Intent intent = new Intent("cn.callalin.selectcity", uri);
			final AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle("提示");
			adb.setMessage(message);
			adb.setPositiveButton("确定", new IntentClickListener(this, intent));
			adb.setNegativeButton("取消", new DismissClickListener());
			// The builder is made here but shown on the main thread, and only while the activity
			// is not finishing.
			if (!isFinishing()) {
				runOnUiThread(new Runnable() {
					public void run() {
						adb.create().show();
					}
				});
			}
		}
	}

	@Override
	protected void showMessage(String message) {
		// Replaces the base toast with ShowProgressRunnable posted to the main thread, so loading
		// code on other threads can call it.
		runOnUiThread(new ShowProgressRunnable(this, message));
	}
}

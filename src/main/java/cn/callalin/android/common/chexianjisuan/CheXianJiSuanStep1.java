/*
 * Collects the car purchase year, price, policy expiry month and plate number, checks them, and
 * passes them on to the next step. On start, initContent sets up the config, the advert web views
 * and the phone registrations, then the form, in that order; initPhoneEvents stores the plate
 * given by the launching intent before initViews reads it back. Saved values in the
 * "chexian_daren" preferences refill the form unless the intent says it came from Cordova. Year
 * and month are picked in a wheel dialog, and the plate prefix is picked in SelectCarNumerPrefix,
 * which returns its result under request code 100. A valid submit saves the form and opens either
 * CheXianJiSuanStepSpecial or CheXianJiSuanStep2, depending on the price.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.callalin.android.common.chexian.R;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelView;
import cn.callalin.android.common.chexianjisuan.utils.DateOptions;
import cn.callalin.android.common.chexianjisuan.utils.InnerMisUtils;
import android.util.Pair;
import cn.callalin.android.core.config.ConfigInitializer;
import cn.callalin.android.core.utils.CommonUtils;
import cn.callalin.android.core.utils.UrlParamUtils;

import java.util.List;

public class CheXianJiSuanStep1 extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{
	
	private EditText priceEdit;
	private Button submitButton;
	private TextView buyYearView;
	private TextView expiredMonthView;
	private TextView carPrefixView;
	private EditText carNoEdit;
	private View expiredMonthPanel;
	/**
	 * Compared with 0 in onKeyDown; nothing in this class assigns it.
	 */
	private int exitState;
	/**
	 * Set by the new-car checkbox and saved with the form.
	 */
	private boolean isNewCar;
	
	Context context;
	
	//adView
	FrameLayout webViewContainer;
	
	Boolean showDefaultAd;
	boolean ready;
	private boolean networkEnabled;
	
	private String getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Formats the display as width "x" height, for example 720 by 1280 gives "720x1280", for
		// the ad URL's screen parameter.
		return dm.widthPixels+"x"+dm.heightPixels;
	}

	private void initViews() {
		context = this;
		
		buyYearView = (TextView)findViewById(R.id.chexian_buy_year);
		priceEdit = (EditText)findViewById(R.id.chexian_price);
		expiredMonthView = (TextView)findViewById(R.id.chexian_expired_month);
		carPrefixView = (TextView)findViewById(R.id.tv_car_prefix);
		carNoEdit = (EditText)findViewById(R.id.chexian_carno);
		expiredMonthPanel = findViewById(R.id.chexian_expired_month_panel);
		submitButton = (Button)findViewById(R.id.btn_submit);
		
		//设置默认参数
		buyYearView.setText(String.valueOf(CommonUtils.currentYear()));
		expiredMonthView.setText(String.valueOf(CommonUtils.currentMonth()));
		
		findViewById(R.id.chexian_carno).setOnClickListener(this);
		findViewById(R.id.chexian_newcar_checkbox).setOnClickListener(this);
		submitButton.setOnClickListener(this);
		findViewById(R.id.chexian_price_line).setOnClickListener(this);
		findViewById(R.id.line_right_month).setOnClickListener(this);
		findViewById(R.id.line_right_year).setOnClickListener(this);
		findViewById(R.id.chexian_carno_line).setOnClickListener(this);
		findViewById(R.id.tv_car_prefix).setOnClickListener(this);
		priceEdit.setOnFocusChangeListener(this);
		buyYearView.setOnClickListener(this);
		carNoEdit.setOnFocusChangeListener(this);
		expiredMonthView.setOnClickListener(this);
		
		//恢复上次编辑记录
		SharedPreferences preferences = getSharedPreferences("chexian_daren", Context.MODE_PRIVATE);
		
		Intent intent=getIntent();
		// A Cordova launch fills the fields from the intent and skips the saved record; empty
		// extras leave the defaults in place.
		if (intent.getBooleanExtra("fromCordova", false))
		{
			String carPrice = intent.getStringExtra("carPrice");
			String buyYear = intent.getStringExtra("chexianByeYear");
			String expiredMonth = intent.getStringExtra("expiredMonth");
			
			if (CommonUtils.isNotEmpty(carPrice))
				priceEdit.setText(carPrice);
			if (CommonUtils.isNotEmpty(buyYear))
				buyYearView.setText(buyYear);
			if (CommonUtils.isNotEmpty(expiredMonth))
				expiredMonthView.setText(expiredMonth);
		}
		else
		{
			boolean exists = preferences.getBoolean("exists",false);
			if(exists){
				String year = preferences.getString("year", CommonUtils.currentYear()+"");
				String price = preferences.getString("price", "");
				String expiredMonth = preferences.getString("expiredMonth", CommonUtils.currentMonth()+"");
				String carNo = preferences.getString("carno", "");
				
				
				buyYearView.setText(year);
				priceEdit.setText(price);
				expiredMonthView.setText(expiredMonth);
				
				// A saved plate is split into its first character, shown as the prefix, and the
				// rest, placed in the number field.
				if(!CommonUtils.isEmpty(carNo)){
					carPrefixView.setText(carNo.substring(0, 1));
					carNoEdit.setText(carNo.substring(1,carNo.length()));	
				}
			}			
		}
		
		//读取保存的车牌 
		String carNo = preferences.getString("intent_real_carno", "");
		// Runs after the branches above, so a plate stored by initPhoneEvents replaces any plate
		// restored from the saved record; without one, the intent's city only sets the prefix.
		if(!CommonUtils.isEmpty(carNo)){
			carPrefixView.setText(carNo.substring(0, 1));
			carNoEdit.setText(carNo.substring(1,carNo.length()));
		}else{
			String city = intent.getStringExtra("intent_city");
			if(CommonUtils.isNotEmpty(city)){
				carPrefixView.setText(city);
			}
		}
		
		// Gives initial focus to a plain text view, so no EditText takes focus at start and its
		// hint is not cleared by onFocusChange.
		TextView textView = (TextView)findViewById(R.id.tv_year);
		textView.setFocusable(true);
		textView.setFocusableInTouchMode(true);
		textView.requestFocus();

		setTitleText("车险计算");
	}
	
	private void hideKeyboard(){
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	private void submitForm(){
		// The panel is hidden when the new-car box is ticked, which skips the
		// plate and month checks.
		boolean hasExpiredMonth = expiredMonthPanel.getVisibility()==View.VISIBLE;
		String buyYear = buyYearView.getText().toString();
		String price = priceEdit.getText().toString();
		String expiredMonth = expiredMonthView.getText().toString();
		String carNo = carPrefixView.getText() + carNoEdit.getText().toString();
	
		// Checks stop at the first failure and show one message: year present, price numeric,
		// price above 0; then, for a used car, plate format, month present and month in range.
		if(CommonUtils.isEmpty(buyYear)){
			showMessage("购车年份不能为空！");
		}
		else if(!InnerMisUtils.isNumber(price)){
			showMessage("请输入正确的购车价格！");
		}
		else if(Float.parseFloat(price)<=0){
			showMessage("购车价格应大于0！");
		}
		else{
			if(hasExpiredMonth){
				// An empty plate passes; only a non-empty one must pass CommonUtils.isValidCarNo.
				if(!CommonUtils.isEmpty(carNo) && !CommonUtils.isValidCarNo(carNo) ){
					showMessage("请输入正确的车牌号！");
					return;
				}
				if(CommonUtils.isEmpty(expiredMonth)){
					showMessage("保险到期月份不能为空！");
					return;
				}
				// Text that does not parse becomes 0 and fails the range check, as does "13"; "1"
				// through "12" pass.
				if(CommonUtils.parseInt(expiredMonth, 0)>12 || (CommonUtils.parseInt(expiredMonth, 0)<1)){
					showMessage("请输入有效月份！");
					return;
				}
			}	
			
			hideKeyboard();
			
			//记录编辑数据
			SharedPreferences.Editor editor = getSharedPreferences("chexian_daren", Context.MODE_PRIVATE).edit();
			editor.putString("year", buyYear);
			editor.putString("price", price);
			editor.putBoolean("isNewCar", isNewCar);
			if(hasExpiredMonth){
				editor.putString("carno", carNo);
				editor.putString("expiredMonth", expiredMonth);			
			}
			editor.putBoolean("exists", true);
			editor.commit();
			
			//大于等于100万转到特殊计算页面
			if(Float.parseFloat(price)>=100){
				Intent intent = new Intent(this, CheXianJiSuanStepSpecial.class);
				startActivity(intent);				
			} else {
				//调用子活动
				Intent intent = new Intent("action_chexian_edit_car");
				Bundle bundle = new Bundle();
				bundle.putString("chexianByeYear", buyYear);
				bundle.putString("carPrice", price);
				bundle.putString("intent_real_carno", carNo);
				bundle.putString("expiredMonth", expiredMonth);
				intent.putExtras(bundle);
				
				sendBroadcast(intent);
				Intent intent2 = new Intent(this, CheXianJiSuanStep2.class);
				
				startActivity(intent2);				
			}
		}
	}
	
	private void initAd(){	
		webViewContainer = (FrameLayout)findViewById(R.id.web_view_container);	
		// Both flags are read with a default of true when nothing has been stored.
		showDefaultAd = CommonUtils.getSharedBoolean("ad_share_name_20130523", "ad_share_key_20130523", true);
		networkEnabled = CommonUtils.getSharedBoolean("ad_share_name_20130523", "net_work_key_20130523", true);
		
		WebView defaultWebView = (WebView)findViewById(R.id.ad_default_web);
		WebView adWebView = (WebView)findViewById(R.id.ad_web);	

		CommonUtils.configureWebView(adWebView, networkEnabled);
		adWebView.getSettings().setJavaScriptEnabled(true);
		defaultWebView.getSettings().setJavaScriptEnabled(true);
		
		defaultWebView.setBackgroundColor(Color.TRANSPARENT);
		adWebView.setBackgroundColor(Color.TRANSPARENT);

		// The ad client is given both web views, so page events on the ad view can act on the
		// default view.
		AdWebViewClient adWebViewClient = new AdWebViewClient(this, adWebView, defaultWebView);
		adWebView.setWebViewClient(adWebViewClient);

		DefaultWebViewClient defaultWebViewClient = new DefaultWebViewClient(this);
		defaultWebView.setWebViewClient(defaultWebViewClient);
		
		// Screen size is added to the query, then UrlParamUtils.appendParams adds the common
		// parameters before the page is loaded.
		String url = "http://applet.adhost.example/applet?adtype=applet&adname=chexianjisuan&adsize=auto&adid=CXJS-A-09&screen="+getScreenSize(this);	
		StringBuilder ads = new StringBuilder(url);		
		UrlParamUtils.appendParams(ads,"4.3",null,true,null);
		
		adWebView.loadUrl(ads.toString());
		
		// When the default page is shown, the visibility of both views is left as the layout and
		// the clients set it; otherwise the ad view is shown and the default view removed.
		if(showDefaultAd)
		{
			defaultWebView.loadUrl("file:///android_asset/cxdr/default_page/insurance_default.htm");
		}
		else
		{
			adWebView.setVisibility(View.VISIBLE);
			defaultWebView.setVisibility(View.GONE);
		}
	}	
	
	//保存传入的车牌和电话，并登记各报价电话
	private void initPhoneEvents() 
	{
		// The plate and phone from the intent are written to the same preferences file that
		// initViews reads; a missing extra gives null, and putString with null removes that key.
		Intent intent=getIntent();
		if (intent != null) {
			String carNo = intent.getStringExtra("intent_real_carno");
			String phoneNo = intent.getStringExtra("intent_real_phoneno");
			
			SharedPreferences.Editor editor = getSharedPreferences("chexian_daren", Context.MODE_PRIVATE).edit();
			editor.putString("intent_real_carno", carNo);
			editor.putString("intent_real_phoneno", phoneNo);
			editor.commit();
		}
		
		// Registers one number per phone event key with PhoneEventReporter.
		PhoneEventReporter.setPhone(PhoneEvents.OVER_ONE_HUNDRED_MM_PHONE.getValue(), "4000000001");
		PhoneEventReporter.setPhone(PhoneEvents.PINGAN_BAO_JIA_PHONE.getValue(), "4000000001");
		PhoneEventReporter.setPhone(PhoneEvents.YANGGUANG_BAO_JIA_PHONE.getValue(), "4000000000");
		PhoneEventReporter.setPhone(PhoneEvents.DADI_CHE_XIAN_PHONE.getValue(), "4000000002");
		PhoneEventReporter.setPhone(PhoneEvents.TAIPING_BAO_JIA_PHONE.getValue(), "4000000003");		
	}

	@Override
	protected void initContent(Bundle savedInstanceState, View view) {
		ConfigInitializer.init(getApplication());
		initAd();//初始化广告
		initPhoneEvents();//初始化电话
		// Must follow initPhoneEvents so that the plate stored there is in place when the form is
		// filled.
		initViews();//初始化控件
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chexian_jisuan_step1;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only EditText fields are registered for focus changes, so the cast holds. On focus the
		// hint is moved into the tag and cleared; on losing focus it is put back, so a field must
		// gain focus before it can lose it, or getTag returns null.
		EditText editView = (EditText)view;
		if (!hasFocus) {
			editView.setHint(editView.getTag().toString());
		}
		else{
			editView.setTag(editView.getHint().toString());
			editView.setHint("");			
			if(view==expiredMonthView){
				showDatePicker(false);
			}
			if(view==buyYearView){
				showDatePicker(true);
			}			
		}
	}
	
	@Override
	public void onClick(View view) {
		// Whole rows and labels act as touch targets: month and year rows open the picker, and the
		// plate row and prefix label both open the prefix chooser.
		if(view.getId()==R.id.line_right_month){
			showDatePicker(false);
		}
		else if(view.getId()==R.id.line_right_year){
			showDatePicker(true);
		}
		else if(view.getId()==R.id.chexian_carno){
			// Doing nothing
		}
		else if(view.getId()==R.id.chexian_newcar_checkbox){
			onNewCarCheckChanged(view);
	    }
		else if(view.getId()==R.id.btn_submit){
			submitForm();
		}
		else if(view.getId()==R.id.chexian_price_line){
			// Focuses the price field, selects its text so typing replaces it, and asks for the
			// keyboard.
			priceEdit.requestFocus();
			priceEdit.selectAll();
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(priceEdit, InputMethodManager.SHOW_IMPLICIT);
		}
		else if(view.getId()==R.id.chexian_carno_line || view.getId()==R.id.tv_car_prefix){
			Intent intent = new Intent(this, SelectCarNumerPrefix.class);
			// Request code 100 is matched in onActivityResult.
			startActivityForResult(intent, 100);
		}
		else if (view==buyYearView)
		{
			showDatePicker(true);
		}
		else if (view==expiredMonthView)
		{
			showDatePicker(false);
		}
	}
	
	protected void setBuyYear(Pair<String, String> option){		
		// The pair's first element is the text shown; focus moves to the view after it is set.
		buyYearView.setText(option.first);
		buyYearView.setFocusableInTouchMode(true);
		buyYearView.requestFocus();
	}
	
	protected void setExpiredMonth(Pair<String, String> option){
		expiredMonthView.setText(option.first);
		expiredMonthView.setFocusableInTouchMode(true);
		expiredMonthView.requestFocus();
	}
	
	public void showDatePicker(boolean isYear) {
		String title="";
		List<Pair<String, String>> data;
		// false picks the month list, true the year list; the same data list goes to both the
		// wheel adapter and the confirm listener, so list positions line up between them.
		if (!isYear) {
			data=DateOptions.getMonthOptions();
			title="请选择月份";
		}
		else {
			data=DateOptions.getYearOptions();
			title="请选择年份";
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);  
		builder.setTitle(title);
		
	    View view=View.inflate(context, R.layout.dialog_datepicker, null);
	    builder.setView(view);
	    
	    WheelView wheel = (WheelView)view.findViewById(R.id.my_wheel);
	    wheel.setViewAdapter(new WheelAdapter(this, context, data));
	    wheel.addChangedListener(new WheelChangedListener(this));
	    
	    builder.setPositiveButton("确认", new ConfirmClickListener(this, wheel, data, isYear));
	    builder.setNegativeButton("取消", new CancelClickListener(this));
	    AlertDialog dialog = builder.create();
	    
	    // Size is set after show(); for example a 1280 by 720 display gives a 896 by 648 dialog,
	    // which is 70% of height and 90% of width.
	    dialog.show();
	    Display display = getWindowManager().getDefaultDisplay();
	    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	    params.height=(int) (display.getHeight()*0.7);
	    params.width=(int) (display.getWidth()*0.9);
	    dialog.getWindow().setAttributes(params);
	}
	
	private void onNewCarCheckChanged(View view){
		CheckBox checkBox = (CheckBox)view;
		// A ticked box hides the expiry month and plate panel, so submitForm skips their checks
		// and does not save them.
		if(checkBox.isChecked()){
			expiredMonthPanel.setVisibility(View.GONE);
		}
		else{
			expiredMonthPanel.setVisibility(View.VISIBLE);
		}
		isNewCar = checkBox.isChecked();
	}
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Overrides the base behaviour: back finishes at once without closeActivity's keyboard
		// hiding and is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			if(exitState == 0){
				finish();					
			}
	        return true;  
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the prefix chooser is handled, and it sets the prefix label from
		// the "prefix" extra.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String prefix = bundle.getString("prefix");
			
			carPrefixView.setText(prefix);
			Editable carNoText = carNoEdit.getText();
			// With a number already typed, the caret moves to its end; with none, the number field
			// takes focus and the keyboard is toggled so typing can begin.
			if (carNoText.length() > 0) {
				Selection.setSelection(carNoText, carNoText.length());
			}
			else {
				carNoEdit.requestFocus();
				showKeyboard(carNoEdit);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}

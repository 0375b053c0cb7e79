/*
 * Collects the customer's phone number, name, sex and an optional birthday, then moves to Step3.
 * On open, initViews fills the form from the "chexian_daren" preferences, which submitForm writes
 * back after validation. The birthday is picked in a dialog with three wheels. buildYearItems,
 * buildMonthItems and buildDayItems make the wheel lists and, as a side effect, store the wheel
 * indexes in the selected*Index fields. showDatePicker reads those fields last. When zengxianCheck
 * is checked, a successful submit also starts InsuranceSubmitThread in the background after Step3
 * has been started.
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.callalin.android.common.chexian.R;
import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelView;
import cn.callalin.android.common.chexianjisuan.utils.InnerMisUtils;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.core.utils.CommonUtils;
import cn.callalin.android.core.utils.UrlParamUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registered as the focus listener for both text inputs, so that onFocusChange can hide and
 * restore their hints.
 */
public class CheXianJiSuanStep2 extends BaseActivity implements View.OnFocusChangeListener {

    private RadioGroup sexGroup;
    private EditText nameInput;
    private EditText phoneInput;
    private CheckBox zengxianCheck;

    TextView birthdayView;

    /**
     * These indexes are written by the build methods and read at the end of showDatePicker. They
     * are never reset, so a value that matches no list entry leaves the index from an earlier
     * call.
     */
    private int selectedYearIndex;
    private int selectedMonthIndex ;
    private int selectedDayIndex ;

    /**
     * Number of years offered, counting back from the current year, so the oldest selectable year
     * is the current year minus 49.
     */
    private static final int YEAR_COUNT = 50;


    /**
     * Lists years newest first, so index i holds the current year minus i. A birthday year three
     * years back sets selectedYearIndex to 3, while -1 or any older year matches nothing.
     */
    private List<KeyValueItem<String, String>> buildYearItems(int year) {
        List<KeyValueItem<String, String>> yearList = new ArrayList<KeyValueItem<String, String>>();
        int startYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < YEAR_COUNT; i++) {
            if (year == startYear) {
                selectedYearIndex = i;
            }
            yearList.add(new KeyValueItem<String, String>(startYear + "", startYear + ""));
            startYear--;
        }
        return yearList;
    }

    /**
     * Builds twelve two-digit entries, "01" to "12". Month 7 becomes "07" at index 6, which gives
     * selectedMonthIndex 6.
     */
    private List<KeyValueItem<String, String>> buildMonthItems(int month) {
        KeyValueItem<String, String> keyValuePair;
        List<KeyValueItem<String, String>> monthList = new ArrayList<KeyValueItem<String, String>>();
        for (int i = 1; i <= 12; i++) {
            if (i >= 10) {
                keyValuePair = new KeyValueItem<String, String>(i + "", i + "");
            } else {
                keyValuePair = new KeyValueItem<String, String>("0" + i, "0" + i);
            }
            if (month == i) {
                selectedMonthIndex = i-1;
            }
            monthList.add(keyValuePair);
        }
        return monthList;
    }

    /**
     * Always builds 31 entries whatever the month, zero-padded like the months. Day 5 maps to "05"
     * at index 4.
     */
    private List<KeyValueItem<String, String>> buildDayItems(int day) {
        KeyValueItem<String, String> keyValuePair;
        List<KeyValueItem<String, String>> dayList = new ArrayList<KeyValueItem<String, String>>();
        for (int i = 1; i <= 31; i++) {
            if (i < 10) {
                keyValuePair = new KeyValueItem<String, String>("0" + i, "0" + i);
            } else {
                keyValuePair = new KeyValueItem<String, String>(i + "", i + "");
            }
            dayList.add(keyValuePair);
            if (day == i) {
                selectedDayIndex = i-1;
            }
        }
        return dayList;
    }


    /**
     * Wires the listeners and restores the last saved form values from the preferences file that
     * submitForm writes.
     */
    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phonenum);
        phoneInput.setOnFocusChangeListener(this);
        birthdayView = (TextView) findViewById(R.id.et_userbirthday);
        nameInput = (EditText) findViewById(R.id.et_username);
        nameInput.setOnFocusChangeListener(this);
        sexGroup = (RadioGroup) findViewById(R.id.rg);

        findViewById(R.id.btn_submit).setOnClickListener(new SubmitClickListener(this));
        zengxianCheck = (CheckBox) findViewById(R.id.check_zengxian);
        zengxianCheck.setOnCheckedChangeListener(new ZengxianCheckListener(this));

        SharedPreferences preferences = getSharedPreferences("chexian_daren", MODE_PRIVATE);
        String phoneNumber = preferences.getString("mobile", "");
        String userName = preferences.getString("userName", "");
        // A missing sex entry defaults to 1, which checks the male button and matches the 1 = male
        // coding used in submitForm.
        int sexIndex = preferences.getInt("sexIndex", 1);
        String birthday = preferences.getString("birthday", "");
        if (!CommonUtils.isEmpty(phoneNumber))
            phoneInput.setText(phoneNumber);
        if (!CommonUtils.isEmpty(userName))
            nameInput.setText(userName);
        if (CommonUtils.isNotEmpty(birthday))
            birthdayView.setText(birthday);

        RadioButton maleButton = (RadioButton) findViewById(R.id.radio_male);
        RadioButton femaleButton= (RadioButton) findViewById(R.id.radio_female);
        if (sexIndex == 1) {
            maleButton.setChecked(true);
        } else {
            femaleButton.setChecked(true);
        }

        birthdayView.setOnClickListener(new BirthdayClickListener(this));
        // Puts the cursor after any prefilled name, so typing continues at the end of it.
        Editable userNameText = nameInput.getText();
        int length = userNameText.length();
        if (length > 0) {
            Selection.setSelection(userNameText, length);
        }

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        CommonUtils.configureWebView(webView, true);
        webView.setWebViewClient(new DefaultWebViewClient(this));
        StringBuilder sb = new StringBuilder("http://applet.carapp.example/product/chexian.carapp.example/zengxian/");
        UrlParamUtils.appendParams(sb,"4.3",null,false,null);
        webView.loadUrl(sb.toString());

        setTitleText("车险计算");
    }

    /**
     * Seeds the three wheels from the birthday text, which is expected as year-month-day separated
     * by dashes. Text with fewer than three parts makes the split indexing throw. A non-numeric
     * part becomes -1, which matches no wheel entry.
     */
    final void showDatePicker() {
        int selectedYear = -1;
        int selectedMonth = -1;
        int selectedDay = -1;
        String birthdayString = birthdayView.getText().toString();
        if (CommonUtils.isNotEmpty(birthdayString)) {
            String[] split = birthdayString.split("-");
            selectedYear = CommonUtils.parseInt(split[0], -1);
            selectedMonth = CommonUtils.parseInt(split[1], -1);
            selectedDay = CommonUtils.parseInt(split[2], -1);
        }

        // Building the lists also records the matching wheel indexes in the selected*Index fields.
        List<KeyValueItem<String, String>> yearItems = buildYearItems(selectedYear);
        List<KeyValueItem<String, String>> monthItems = buildMonthItems(selectedMonth);
        List<KeyValueItem<String, String>> dayItems = buildDayItems(selectedDay);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("请选择日期");
        //获取layout
        View outerView = View.inflate(this, R.layout.date_time_selector, null);
        alertDialogBuilder.setView(outerView);

        WheelView yearSpinner = (WheelView) outerView.findViewById(R.id.wheel_date);
        WheelView monthSpinner = (WheelView) outerView.findViewById(R.id.wheel_hour);
        WheelView daySpinner = (WheelView) outerView.findViewById(R.id.wheel_minute);
        yearSpinner.setViewAdapter(new WheelAdapter(this,this,yearItems));
        monthSpinner.setViewAdapter(new WheelAdapter(this,this,monthItems));
        daySpinner.setViewAdapter(new WheelAdapter(this, this, dayItems));

        alertDialogBuilder.setPositiveButton("确认", new DatePositiveClickListener(this,yearItems,yearSpinner,monthItems,monthSpinner,dayItems,daySpinner));
        alertDialogBuilder.setNegativeButton("取消", new CancelClickListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Calendar.MONTH is zero-based, so it can be used directly as the month wheel index, while
        // the day of month needs minus one. These today-based positions remain when no birthday
        // text exists.
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);

        monthSpinner.setCurrentItem(month);
        daySpinner.setCurrentItem(day - 1);


        // The window attributes are read and replaced after show(), so the new size applies to the
        // displayed dialog.
        alertDialog.show();
        Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams dialogParams = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogParams.height = (int) (display.getHeight() * 0.7); // 高度设置为屏幕的0.7
        dialogParams.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        alertDialog.getWindow().setAttributes(dialogParams);

        // These run last, so with a birthday the indexes from the build methods decide the final
        // wheel positions over the today-based ones set above.
        if (CommonUtils.isNotEmpty(birthdayString)) {
            yearSpinner.setCurrentItem(selectedYearIndex);
            monthSpinner.setCurrentItem(selectedMonthIndex);
            daySpinner.setCurrentItem(selectedDayIndex);
        }

    }


    /**
     * If no view has focus, getCurrentFocus() gives null. The resulting exception is caught and
     * printed, so closeActivity still proceeds.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void closeActivity() {
        // The keyboard is hidden first, and only then does the call pass to the base class close.
        hideKeyboard();
        super.closeActivity();
    }

    @Override
    protected void initContent(Bundle savedInstanceState, View view) {

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chexian_jisuan_step2;
    }

    /**
     * The checks run in order and stop at the first failure with a toast: phone format, non-empty
     * name, name pattern, at most 10 characters, at least 2 characters, then a birthday only when
     * zengxianCheck is checked. A valid three-character name with no birthday passes when the box
     * is unchecked.
     */
    protected void submitForm() {

        String phoneNumberString = phoneInput.getText().toString();
        String userNameString = nameInput.getText().toString();
        String birthdayString = birthdayView.getText().toString();
        if (!HelperUtils.isPhoneNumber(phoneNumberString)) {
            CommonUtils.showToast(this, "请输入合法的手机号码！");
        } else if (CommonUtils.isEmpty(userNameString)) {
            CommonUtils.showToast(this, "姓名不能为空！");
        } else if (!InnerMisUtils.isValidName(userNameString)) {
            CommonUtils.showToast(this, "请输入正确的姓名！");
        } else if (userNameString.length() > 10) {
            CommonUtils.showToast(this, "您输入的姓名过长！");
        } else if (userNameString.length() < 2) {
            CommonUtils.showToast(this, "请输入正确的姓名！");
        } else if (zengxianCheck.isChecked() && CommonUtils.isEmpty(birthdayString)) {
            CommonUtils.showToast(this, "生日不能为空！");
        } else {

            // Any checked id other than radio_male, including no selection, stores 0.
            int sexIndex;
            int checkedRadioButtonId = sexGroup.getCheckedRadioButtonId();
            if (checkedRadioButtonId == R.id.radio_male) {
                sexIndex = 1;
            } else {
                sexIndex = 0;
            }
            // commit() writes synchronously, so the mobile, userName and sexIndex values are saved
            // before Step3 is started and later reads them.
            SharedPreferences.Editor editor = getSharedPreferences("chexian_daren", MODE_PRIVATE).edit();
            editor.putString("mobile", phoneNumberString);
            editor.putString("userName", userNameString);
            editor.putInt("sexIndex", sexIndex);
            editor.putString("birthday", birthdayString);
            editor.commit();
            // Step3 is started before the optional submission, and that submission runs on its own
            // thread, so navigation does not wait for it.
            Intent intent = new Intent(this, CheXianJiSuanStep3.class);
            startActivity(intent);
            //是否添加赠险
            if (zengxianCheck.isChecked()) {
                startInsuranceSubmit(userNameString,sexIndex,phoneNumberString,birthdayString);
            }
        }
    }

    /**
     * 接口提交报名
     */
    private void startInsuranceSubmit(String userNameString, int sexIndex, String phoneNumberString, String birthdayString) {
        // The thread gets the validated values directly rather than rereading the form.
        new InsuranceSubmitThread(this,userNameString,sexIndex,phoneNumberString,birthdayString).start();
    }

    /**
     * Hides the hint while a field has focus by parking it in the view's tag, and restores it on
     * blur. Focus is gained before it is lost, so the tag is set by the time it is read. Only the
     * two EditTexts registered in initViews reach here, so the cast holds.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final EditText editText = (EditText) v;
        if (!hasFocus) {
            editText.setHint(editText.getTag().toString());
        } else {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");

        }
    }

    /**
     * When this activity is hosted inside a parent activity, the back key is handed to the parent.
     * Otherwise the case falls through to default and the base class handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Activity parent = getParent();
                if (parent != null) {
                    return parent.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
}

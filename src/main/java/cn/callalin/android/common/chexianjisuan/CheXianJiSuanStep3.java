/*
 * Lets the user pick one of four insurers and requests a quote using the values saved earlier in
 * the "chexian_daren" preferences. Each button sets companyName, shortName and phoneEvent before
 * calling requestQuote. requestQuote shows a progress dialog and starts QuoteRequestThread.
 * goToResultPage later reads those three fields, so they hold the last company tapped. It packs
 * the quote into a CheXianItem and opens Step4 with the item list, the company name and the phone
 * event as extras.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.callalin.android.common.chexian.CheXianItem;
import cn.callalin.android.common.chexian.CheXianMisUtils;
import cn.callalin.android.common.chexian.R;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.android.core.config.ConfigInitializer;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.core.utils.CommonUtils;

public class CheXianJiSuanStep3 extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the "finish_" extra; when it is false, closing returns to Step1.
     */
    private boolean shouldFinish;
    ProgressDialog progressDialog;

    private String companyName;
    private String shortName;
    private String phoneEvent;

    /**
     * Combines the quote values with the saved name, sex and new-car flag. year and expiredMonth
     * must be integer strings and price a float string. Those parses sit outside the try, so
     * showMessage only reports failures while building the list or starting Step4.
     */
    final void goToResultPage(String year, String price, String expiredMonth, String phoneNumber, String carno) {

        SharedPreferences sharedPreferences = ConfigInitializer.getContext().getSharedPreferences("chexian_daren", MODE_PRIVATE);
        String intentCarNo = sharedPreferences.getString("intent_real_carno","");

        Intent intent = new Intent(this, CheXianJiSuanStep4.class);
        CheXianItem cheXianItem = new CheXianItem();
        cheXianItem.setMobile(phoneNumber);
        cheXianItem.setYear(Integer.parseInt(year));
        cheXianItem.setPrice(Float.parseFloat(price));
        cheXianItem.setExpiredMonth(Integer.parseInt(expiredMonth));
        cheXianItem.setCarNo(carno);
        cheXianItem.setIntentCarNo(intentCarNo);
        cheXianItem.setCompanyName(shortName);
        String userName = sharedPreferences.getString("userName","");
        // Sex travels as text, so the stored 1 or 0 becomes "1" or "0".
        String sex = String.valueOf(sharedPreferences.getInt("sexIndex", 1));
        boolean isNewCar = sharedPreferences.getBoolean("isNewCar", false);
        cheXianItem.setSex(sex);
        cheXianItem.setUserName(userName);
        cheXianItem.setNewCar(isNewCar);
        try {
            intent.putExtra("__data_item_list__", CheXianMisUtils.buildDataItems(cheXianItem));
            intent.putExtra("co_name", companyName);
            intent.putExtra("event", phoneEvent);  //带入公司选择指定的电话
            startActivity(intent);
        } catch (Exception e) {
            showMessage(e.getMessage());
            e.printStackTrace();
        }
    }

    private void initViews() {
        shouldFinish = getIntent().getBooleanExtra("finish_", false);

        findViewById(R.id.btn_pingan).setOnClickListener(this);
        findViewById(R.id.btn_yangguang).setOnClickListener(this);
        findViewById(R.id.btn_dadi).setOnClickListener(this);
        findViewById(R.id.btn_taiping).setOnClickListener(this);

        findViewById(R.id.btn_lottery).setOnClickListener(new LotteryClickListener(this));

        setTitleText("车险计算");
    }


    final void openPrize() { //抽奖
        Intent intent = new Intent();
        intent.setClass(this, CheXianPrize.class);
        startActivity(intent);
    }

    /**
     * When expiredMonth is absent it falls back to the current month as text, while year, price,
     * carno and mobile fall back to empty strings. Without a network only a toast appears.
     * Otherwise the progress dialog is shown before the thread starts and is handed to it.
     */
    private void requestQuote() {
        SharedPreferences sharedPreferences = getSharedPreferences("chexian_daren", MODE_PRIVATE);
        String expiredMonth = sharedPreferences.getString("expiredMonth", String.valueOf(CommonUtils.currentMonth()));
        String year = sharedPreferences.getString("year", "");
        String price = sharedPreferences.getString("price", "");
        String carno = sharedPreferences.getString("carno", "");
        String phoneNumber = sharedPreferences.getString("mobile", "");

        if (!HelperUtils.isNetworkAvailable()) {
            Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在获取报价...");
            progressDialog.show();
            progressDialog.setOnKeyListener(new ProgressDialogKeyListener(this));
            new QuoteRequestThread(this, expiredMonth, year, price, phoneNumber, carno, progressDialog).start();
        }
    }

    /**
     * Unless the activity was opened with "finish_" true, it returns to Step1.
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing Step1 in the task to the front and finishes the
     * activities above it.
     */
    @Override
    protected void closeActivity() {
        super.closeActivity();
        if (!shouldFinish) {
            Intent intent = new Intent(this, CheXianJiSuanStep1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState, View view) {
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chexian_jisuan_step3;
    }


    /**
     * Each button fixes the display name, the short name stored in the item and the phone event
     * before requesting a quote. Any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yangguang) {
            companyName = "阳光车险";
            shortName = "阳光";
            phoneEvent = PhoneEvents.YANGGUANG_BAO_JIA_PHONE.getValue();
            requestQuote();
        } else if (v.getId() == R.id.btn_pingan) {
            companyName = "平安车险";
            shortName = "平安";
            phoneEvent = PhoneEvents.PINGAN_BAO_JIA_PHONE.getValue();
            requestQuote();
        } else if (v.getId() == R.id.btn_dadi) {//大地
            companyName = "大地车险";
            shortName = "大地";
            phoneEvent = PhoneEvents.DADI_CHE_XIAN_PHONE.getValue();
            requestQuote();
        } else if (v.getId() == R.id.btn_taiping) {//太平
            companyName = "太平车险";
            shortName = "太平";
            phoneEvent = PhoneEvents.TAIPING_BAO_JIA_PHONE.getValue();
            requestQuote();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // closeActivity consumes the key, so the base handler does not close a second time.
                closeActivity();
                return true;
            default:

        }
        return super.onKeyDown(keyCode, event);
    }
}

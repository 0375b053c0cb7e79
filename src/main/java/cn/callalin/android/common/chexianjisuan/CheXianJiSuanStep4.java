/*
 * Shows the quote result that Step3 passes in. readIntentData must run before initViews, because
 * initViews uses the minPrice and eventType it sets. The headline is the lowest of all actual and
 * market prices. The company name in two text paragraphs is swapped to match the event. Three
 * buttons open a detail dialog for one item each, and the service button reports the phone event.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.chexian.CheXianDataItem;
import cn.callalin.android.common.chexian.R;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.android.common.chexianjisuan.ui.CheXianNumberView;

import java.util.ArrayList;

public class CheXianJiSuanStep4 extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the "__data_item_list__" extra. Index 0 belongs to btn_hot, 1 to btn_whole and 2
     * to btn_basic.
     */
    ArrayList<CheXianDataItem> dataItems;

    /**
     * Lowest of every actual and market price in dataItems, shown with a "¥" prefix.
     */
    int minPrice;
    private String eventType;

    AlertDialog detailDialog;

    /**
     * The dialog is shown before its window content is set, and findViewById is called only after
     * that layout is in place. The saving is market minus actual, so 1000 and 850 display "150".
     */
    private void showDetailDialog(CheXianDataItem rowDataItem) {

        detailDialog = new AlertDialog.Builder(this).create();
        detailDialog.setCanceledOnTouchOutside(true);
        detailDialog.show();
        detailDialog.getWindow().setContentView(R.layout.dialog_chexian_jisuan);

        TextView tvChexianDetail = (TextView) detailDialog.findViewById(R.id.chexian_detail_text);
        TextView tvChexianDetailTitle = (TextView) detailDialog.findViewById(R.id.chexian_detail_title);
        TextView expertDialogTitle = (TextView) detailDialog.findViewById(R.id.expert_dialog_title);
        TextView tvSave = (TextView) detailDialog.findViewById(R.id.tv_save);
        CheXianNumberView mvMarketView = (CheXianNumberView) detailDialog.findViewById(R.id.chexian_market_view);
        CheXianNumberView mvActualView = (CheXianNumberView) detailDialog.findViewById(R.id.chexian_actual_view);
        expertDialogTitle.setText(rowDataItem.getTitle());
        tvChexianDetailTitle.setText(rowDataItem.getTitle());
        mvMarketView.showNumber(rowDataItem.getMarketPrice(), true);
        mvActualView.showNumber(rowDataItem.getActualPrice(), true);
        tvChexianDetail.setText(rowDataItem.getDetail());
        tvSave.setText(rowDataItem.getMarketPrice() - rowDataItem.getActualPrice() + "");

        Button btnClose1 = (Button) detailDialog.findViewById(R.id.btn_dialog_close1);
        LinearLayout btnClose2 = (LinearLayout) detailDialog.findViewById(R.id.btn_dialog_close);
        // Two close controls plus tv_dissmiss get listeners, and touching outside also cancels the
        // dialog.
        btnClose2.setOnTouchListener(new DialogCloseTouchListener(this));
        btnClose1.setOnClickListener(new DialogDismissClickListener(this));
        View tvDissmiss = detailDialog.findViewById(R.id.tv_dissmiss);
        tvDissmiss.setOnClickListener(new DialogDismissClickListener(this));

    }

    /**
     * The list must be present and non-empty, because the minimum starts from element 0.
     */
    private void readIntentData() {
        /* 从上一activity获取数据 */
        Intent intent = getIntent();

        dataItems = intent.getParcelableArrayListExtra("__data_item_list__");

        minPrice = dataItems.get(0).getActualPrice();
        // Actual prices 900, 1200 and 700 with market prices 1000, 1500 and 800 give a minPrice of
        // 700.
        for (CheXianDataItem item : dataItems) {
            if (item.getActualPrice() < minPrice)
                minPrice = item.getActualPrice();
            if (item.getMarketPrice() < minPrice)
                minPrice = item.getMarketPrice();
        }
        Bundle bundle = intent.getExtras();
        // "event" must be present, because initViews calls equals on it.
        eventType = bundle.getString("event"); // 获取电话所需的event_type
    }

    /**
     * The layout text names "平安车险" by default. For the three other known events, that name in both
     * paragraphs is replaced with the chosen company's, and any other event leaves the text as it
     * is.
     */
    private void initViews() {
        findViewById(R.id.btn_hot).setOnClickListener(this);
        findViewById(R.id.btn_whole).setOnClickListener(this);
        findViewById(R.id.btn_basic).setOnClickListener(this);
        findViewById(R.id.btn_service).setOnClickListener(this);
        TextView tvChexianResult = (TextView) findViewById(R.id.tv_chexian_result);
        tvChexianResult.setText("¥" + minPrice);

        Bundle extras = getIntent().getExtras();
        String coName = extras.getString("co_name");
        if (eventType.equals(PhoneEvents.YANGGUANG_BAO_JIA_PHONE.getValue())) {//阳光
            TextView p1Tv = (TextView)findViewById(R.id.p1);
            TextView p2Tv = (TextView)findViewById(R.id.p2);
            String p1Str = p1Tv.getText().toString().replace("平安车险","阳光车险");
            String p2Str = p2Tv.getText().toString().replace("平安车险","阳光车险");
            p1Tv.setText(p1Str);
            p2Tv.setText(p2Str);
        }else if(eventType.equals(PhoneEvents.DADI_CHE_XIAN_PHONE.getValue())) {//大地
            TextView p1Tv = (TextView)findViewById(R.id.p1);
            TextView p2Tv = (TextView)findViewById(R.id.p2);
            String p1Str = p1Tv.getText().toString().replace("平安车险","大地车险");
            String p2Str = p2Tv.getText().toString().replace("平安车险","大地车险");
            p1Tv.setText(p1Str);
            p2Tv.setText(p2Str);
        }else if(eventType.equals(PhoneEvents.TAIPING_BAO_JIA_PHONE.getValue())) {//太平
            TextView p1Tv = (TextView)findViewById(R.id.p1);
            TextView p2Tv = (TextView)findViewById(R.id.p2);
            String p1Str = p1Tv.getText().toString().replace("平安车险","太平车险");
            String p2Str = p2Tv.getText().toString().replace("平安车险","太平车险");
            p1Tv.setText(p1Str);
            p2Tv.setText(p2Str);
        }
        setTitleText(coName + "报价");
    }

    @Override
    protected void initContent(Bundle savedInstanceState, View view) {
        readIntentData();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chexian_jisuan_step4;
    }



    @Override
    public void onClick(View v) {
        // The detail buttons work only when exactly three items arrived, while the service button
        // is handled regardless.
        if (dataItems != null && dataItems.size() == 3) {
            if (v.getId() == R.id.btn_whole) {
                showDetailDialog(dataItems.get(1));
            } else if (v.getId() == R.id.btn_hot) {
                showDetailDialog(dataItems.get(0));
            } else if (v.getId() == R.id.btn_basic) {
                showDetailDialog(dataItems.get(2));
            }
        }

        if (v.getId() == R.id.btn_service) { // 点击客服
            // The same event value is passed as both the first and the third argument.
            PhoneEventReporter.report(eventType, "车险计算", eventType);
        }
    }

    /**
     * Hands the back key to a parent activity when there is one. Otherwise it falls through to the
     * base class.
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

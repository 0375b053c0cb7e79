/*
 * Worker thread that sends the quote form as query parameters, then switches to the UI thread to
 * dismiss the progress dialog and either open the result page or show a failure message. The
 * response body is not examined, so any call that returns without throwing counts as success.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.ProgressDialog;

import cn.callalin.android.common.helper.HttpUtils;

import java.net.URLEncoder;

/**
 * 向服务器提交报价请求，成功后在界面线程打开报价结果。
 */
final class QuoteRequestThread extends Thread {
    static final String URL = "http://applet.carapp.example/chexian/baojia.ashx";

    private final CheXianJiSuanStep3 activity;
    private final String expiredMonth;
    private final String year;
    private final String price;
    private final String phone;
    private final String carno;
    private final ProgressDialog dialog;

    QuoteRequestThread(CheXianJiSuanStep3 activity, String expiredMonth, String year, String price, String phone,
            String carno, ProgressDialog dialog) {
        this.activity = activity;
        this.expiredMonth = expiredMonth;
        this.year = year;
        this.price = price;
        this.phone = phone;
        this.carno = carno;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Assigned in both branches, then copied into the final ok so the anonymous Runnable can
        // capture it.
        boolean sent;
        try {
            // Only carno is URL-encoded; the other values are inserted as given.
            HttpUtils.fetchString(URL + "?year=" + year + "&price=" + price + "&expiredMonth=" + expiredMonth
                    + "&mobile=" + phone + "&carno=" + URLEncoder.encode(carno, "UTF-8"));
            sent = true;
        } catch (Exception e) {
            e.printStackTrace();
            sent = false;
        }
        final boolean ok = sent;
        // The dialog and the activity's views may only be touched on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (ok) {
                    activity.goToResultPage(year, price, expiredMonth, phone, carno);
                } else {
                    activity.showMessage("获取报价失败，请稍后再试！");
                }
            }
        });
    }
}

/*
 * Screen that shows a price page in a WebView and lets the page open a call dialog. onCreate reads
 * the URL from the intent, shows a progress dialog and loads the page; PriceFormWebViewClient
 * hides the dialog when loading ends. The page calls callAndroid with name=number pairs, which are
 * turned into contacts and shown by showMyDialog on the UI thread. The dialog's buttons dial
 * through DialogButtonListener. Back steps through the web history before closing the screen.
 */
package cn.callalin.android.common.djdr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import cn.callalin.android.common.djdr.screenshot.DriverContact;
import cn.callalin.android.common.helper.HelperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 代驾价格表
 */
public class PriceForm extends BaseActivity {


    TextView titleTextView;

    private WebView webView;
    /**
     * While true, back first walks the web view's history; see doBack.
     */
    private boolean needGoBack = true;


    /**
     * Key under which the starting intent carries the page URL.
     */
    protected static String INTENT_URL;

    /**
     * Shared with this screen's listeners and runnables; created in onCreate and rebuilt by
     * initProgressDialog when it is null.
     */
    ProgressDialog progressDialog;

    String url = "";

    /**
     * True from the start, so cancelling the progress dialog closes the whole screen instead of
     * only the dialog.
     */
    boolean needFinish = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_priceform);
        super.onCreate(savedInstanceState);

        titleTextView = (TextView) findViewById(R.id.topbar_text);
        titleTextView.setText("价格表");

        url = getIntent().getExtras().getString(INTENT_URL);

        progressDialog = new ProgressDialog(this);
        // Cancelable so the user can back out of a slow load; PriceFormCancelListener decides
        // whether that closes the screen.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new PriceFormCancelListener(this));

        findViewById(R.id.btn_back).setOnClickListener(new PriceFormBackListener(this));

        webView = (WebView) findViewById(R.id.daijia_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        // Registers this activity so the page's script can call callAndroid.
        webView.addJavascriptInterface(this, "fuck");

        webView.setWebViewClient(new PriceFormWebViewClient(this));

        // The dialog is shown before loading, so onPageFinished and onReceivedError have one to
        // dismiss.
        showMessage("页面加载中，请稍候...");
        webView.loadUrl(url);
    }

    /**
     * Used when a message arrives and no dialog exists; its cancel listener behaves like the one
     * set in onCreate.
     */
    final void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new PriceFormDismissListener(this));
    }

    @Override
    protected void showMessage(String message) {
        // Goes through runOnUiThread so it can be called from the JavaScript bridge or other
        // background threads.
        runOnUiThread(new PriceFormShowMessageRunnable(this, message));
    }

    private void showMyDialog(List list) {
        // Copies the incoming list, so later changes to the caller's list do not reach the dialog.
        list = new ArrayList<DriverContact>(list);
        if (HelperUtils.isEmpty(list)) {
            HelperUtils.postOnMainThread(this, "当前电话为空！");
        } else {
            // The custom layout is installed after show(), and the view lookups below depend on it
            // being in place.
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            dialog.getWindow().setContentView(R.layout.daijia_dialog);

            TextView driverView = (TextView) dialog.findViewById(R.id.daijia_dialog_driver);
            TextView contentView = (TextView) dialog.findViewById(R.id.daijia_dialog_tv);
            TextView titleView = (TextView) dialog.findViewById(R.id.daijia_dialog_title);
            TextView titleNumberView = (TextView) dialog.findViewById(R.id.daijia_dialog_titleNumber);

            // The first contact's name and number fill the main rows; a second contact, if
            // present, fills the title rows.
            driverView.setText((CharSequence) ((DriverContact) list.get(0)).first);
            contentView.setText((CharSequence) ((DriverContact) list.get(0)).second);

            // With one contact the second dial button is hidden, which keeps DialogButtonListener
            // from reading a second entry.
            if (list.size() <= 1) {
                dialog.findViewById(R.id.daijia_dialog_btn2).setVisibility(View.GONE);
            } else {
                titleView.setText((CharSequence) ((DriverContact) list.get(1)).first);
                titleNumberView.setText((CharSequence) ((DriverContact) list.get(1)).second);
            }

            // One listener serves all three buttons and tells them apart by view id.
            DialogButtonListener listener = new DialogButtonListener(list, dialog);

            dialog.findViewById(R.id.daijia_dialog_btn1).setOnClickListener(listener);
            dialog.findViewById(R.id.daijia_dialog_btn2).setOnClickListener(listener);
            dialog.findViewById(R.id.daijia_dialog_btn3).setOnClickListener(listener);
        }
    }

    final void doBack() {
        // Example: after the user follows a link, back returns to the price page; on the first
        // page back closes the screen.
        if (webView.canGoBack() && needGoBack) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Parses a payload such as name=A&tel=1&name=B&tel=2. Values at even positions are names, and
     * each value at an odd position is paired with the name before it, giving contacts (A,1) and
     * (B,2). A trailing name with no number is dropped. The method always returns false.
     */
    @JavascriptInterface
    public boolean callAndroid(String payload) {

        String[] params = payload.split("&");

        final List list = new ArrayList();

        String name = null;

        for (int i = 0; i < params.length; i = i + 1) {
            // Keeps the text after the first '='; with no '=', indexOf gives -1, so the whole
            // piece is kept.
            String value = params[i].substring(params[i].indexOf('=') + 1);
            if (i % 2 == 0) {// name
                name = value;
            } else {
                list.add(new DriverContact(name, value));
            }
        }
        // called on the bridge thread; the dialog must be made on the main thread
        runOnUiThread(new Runnable() {
            public void run() {
                showMyDialog(list);
            }
        });
        return false;
    }
}

/*
 * In-app browser screen. onCreate reads its options from intent extras (start URL, title, toolbar
 * visibility, a script string), configures the WebView with JavaScript, zoom, DOM storage and an
 * app cache, wires the buttons and page client, then posts the first load. The flags stopped and
 * loadFailed are shared state, set through markStopped and markLoadFailed. toggleRefresh and
 * goBackOrExit read these flags to choose between reload, loading the start URL, history
 * navigation or closing. accept lets the screen act as a StringCallback that loads a given URL.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.android.common.data.StringCallback;
import cn.callalin.android.common.djdr.R;
import cn.callalin.android.common.helper.HelperUtils;
import cn.callalin.android.common.helper.UmengAnalytics;

public class MyWebView extends Activity implements StringCallback {
    WebView webView;
    TextView titleView;
    ProgressBar progressBar;
    View toolbar;
    Button backButton;
    Button nextButton;
    Button refreshButton;
    String url;
    Handler handler = new Handler();
    /**
     * Script string from the intent extra; it is null when the extra is absent and is reset to
     * null by clearJsOnFinished.
     */
    String jsOnFinished;
    boolean showToolbar;
    boolean showTitle;
    /**
     * True once loading has been stopped; it decides whether the refresh button reloads or stops.
     */
    boolean stopped;
    /**
     * Set by markLoadFailed and not reset anywhere in this class. Once set, back closes the screen
     * and refresh loads the start URL.
     */
    boolean loadFailed;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_web_view);

        // The toolbar shows unless the extra is explicitly false, and the same flag later gates
        // toggleToolbar.
        showToolbar = this.getIntent().getBooleanExtra("__intent_show_toolbar__", true);
        jsOnFinished = this.getIntent().getStringExtra("__intent_js_on_finished__");

        refreshButton = (Button) findViewById(R.id.web_view_btn_refresh);
        backButton = (Button) findViewById(R.id.web_view_btn_back);
        nextButton = (Button) findViewById(R.id.web_view_btn_next);
        progressBar = (ProgressBar) findViewById(R.id.my_progress_bar);
        toolbar = findViewById(R.id.web_view_toolbar);

        if (!showToolbar) {
            toolbar.setVisibility(View.GONE);
        }

        findViewById(R.id.top_back).setOnClickListener(new WebViewCloseClick(this));
        findViewById(R.id.web_view_btn_back).setOnClickListener(new WebViewBackClick(this));
        findViewById(R.id.web_view_btn_next).setOnClickListener(new WebViewNextClick(this));
        findViewById(R.id.web_view_btn_refresh).setOnClickListener(new WebViewRefreshClick(this));


        // The same message handler instance is given to both the tap listener and the page client.
        WebViewMessageHandler messageHandler = new WebViewMessageHandler(this);
        titleView = (TextView) findViewById(R.id.top_title);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setDownloadListener(new WebViewDownloadListener(this));
        webView.setOnTouchListener(new WebViewTapListener(messageHandler));
        webView.setVerticalScrollbarOverlay(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The app cache lives in the app's private cache directory and is capped at 1024 * 1024 *
        // 50 = 52,428,800 bytes.
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 50);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new AppCacheChromeClient());
        webView.setWebViewClient(new WebViewPageClient(this, messageHandler));

        // A blank or missing start URL falls back to a built-in address, so url is never blank
        // after this; toggleRefresh loads it again after a failure.
        url = this.getIntent().getStringExtra("__intent_url__");
        if (HelperUtils.isBlank(url)) {
            url = "http://ad.appvendor.example/driver-assit/android/index.htm";
        }

        String title = this.getIntent().getStringExtra("__intent_title__");
        if (!HelperUtils.isBlank(title)) {
            titleView.setText(title);
        }

        this.showTitle = getIntent().getBooleanExtra("__intent_show_title__", true);
        // The first page load is posted to the UI thread, where WebView methods must be called.
        handler.post(new WebViewLoadUrlThread(this));
    }

    /**
     * After a load error, back closes the activity instead of walking the history. Errors from the
     * WebView are only logged.
     */
    final void goBackOrExit() {
        try {
            if (loadFailed) {
                finish();
            } else {
                // With no history left, back closes the screen rather than doing nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    void goForward() {
        try {
            // Forward does nothing when there is no forward history, and errors are printed rather
            // than raised.
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the page when stopped, otherwise stops loading and updates the navigation buttons.
     */
    void toggleRefresh() {
        // The stopped flag flips on each call, so taps alternate between loading and stopping. The
        // button image shows the action the next tap will take.
        if (stopped) {
            stopped = false;
            if (loadFailed) {
                // After a load error, the start URL reloads rather than the current history entry.
                webView.loadUrl(url);
            } else {
                webView.reload();
            }
            refreshButton.setBackgroundResource(R.drawable.site_stop_btn);
        } else {
            stopped = true;
            webView.stopLoading();
            refreshButton.setBackgroundResource(R.drawable.site_refresh_btn);
            // The navigation buttons are refreshed only in the stop branch; the load branch leaves
            // them as they were.
            backButton.setEnabled(webView.canGoBack());
            nextButton.setEnabled(webView.canGoForward());
        }
    }

    void toggleToolbar() {
        // Has no effect when the intent extra hid the toolbar, so in that case the toolbar can
        // never be shown.
        if (showToolbar) {
            if (toolbar.getVisibility() == View.GONE) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    void markStopped() {
        stopped = true;
    }

    void clearJsOnFinished() {
        jsOnFinished = null;
    }

    void markLoadFailed() {
        loadFailed = true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, and goBackOrExit decides between walking the
        // history and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPause(this);
    }

    @Override
    public final void accept(String url) {
        webView.loadUrl(url);
    }
}

/*
 * An activity that shows a web page in a CallalinWebView, with a title bar, an optional tool bar
 * and progress bar, a share dialog, phone-call prompts and page statistics. onCreate runs
 * readIntentExtras, then initLayout (which builds the views and clients and loads the target URL),
 * then applies orientation and phone mode from the base URL's query. The listeners, clients and
 * MyReceiver built here are handed this activity and call back into its package-private methods
 * such as setTitleText, showShareDialog, invokeShareCallback and captureShare. Back navigation
 * always goes through goBackOrFinish. The lifecycle methods pair page statistics with one another
 * and release the receiver and web view in onDestroy.
 */
package cn.callalin.android.core.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.android.common.helper.LogUtil;
import cn.callalin.android.core.R;
import cn.callalin.android.core.activity.share.ShareDialogBuilder;
import cn.callalin.android.core.callphone.PhoneCallManager;
import cn.callalin.android.core.callphone.PhoneCallRequest;
import cn.callalin.android.core.config.ConfigInitializer;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.protocol.ShareHelper;
import cn.callalin.android.core.protocol.ShareState;
import cn.callalin.android.core.protocol.client.ProtocolChromeClient;
import cn.callalin.android.core.protocol.data.ProtocolData;
import cn.callalin.android.core.ui.CallalinWebView;
import cn.callalin.android.core.ui.ResizeLayout;
import cn.callalin.android.core.utils.CommonUtils;
import cn.callalin.android.core.utils.DisplayUtils;
import cn.callalin.android.core.utils.MediaScanUtils;
import cn.callalin.android.core.utils.StatisticsUtils;
import cn.callalin.android.core.utils.UrlParamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HTML5WebView2 extends CallalinActivity implements View.OnClickListener {

    /**
     * Broadcast action that starts a screenshot share. It is also the first action in the filter
     * registered in readIntentExtras.
     */
    static final String PROTOCOL_ACTION = "share_protocol_action";
    private static final String ACTION_SHOW_SETTING_DIALOG = "__action_show_setting_dialog__";
    private static final String ACTION_UPDATE_WEBVIEW_CONFIG = "__action_update_webview_config__";

    /**
     * Request code that onActivityResult checks before handing the returned Uri to uploadCallback.
     */
    static final int REQUEST_UPLOAD_IMAGE_CODE = 2014;
    
    CallalinWebView webView;
    ProgressBar progressBar;
    LinearLayout toolBar;
    private TextView titleView;
    private MyReceiver receiver;
    

    /** 游览器标题 */
    String defaultTitle;
    /** 基本的URL地址 */
    private String baseUrl;
    /** 默认URL地址 */
    private String defaultUrl;
    /** 是否使用默认URL地址 */
    boolean useDefaultUrl;
    /** 是否显示进度条 */
    volatile boolean showProgress;
    /**
     * When true, goBackOrFinish finishes the activity instead of stepping back through WebView
     * history.
     */
    volatile boolean historyDisabled;
    /** 是否启动协议 */
    private volatile boolean protocolEnabled;
    /**
     * baseUrl plus the parameters that readIntentExtras appends, except for file: URLs; initLayout
     * loads it last.
     */
    StringBuilder targetUrl;
    /** 是否显示有标题栏 */
    boolean showTopPanel;
    /** 是否显示刷新按钮 */
    boolean showRefreshBtn;
    /** 进度条延迟显示的时间 */
    long progressDelay;
    /** 是否禁用关闭按钮 */
    private boolean closeButtonDisabled;
    boolean changeTitle;
    /** 分享 */
    private ShareHelper shareHelper;
    /**
     * Created in readIntentExtras on the thread that runs onCreate, so runnables posted by
     * captureShare run on that thread's looper.
     */
    Handler handler;
    /** 当前页面的标题 */
    private String pageTitle;
    /** 是否需要进行日志统计 */
    private boolean needStatistics;
    /** 日志统计ID */
    private String statisticsId;
    /** 日志统计名称 */
    private String statisticsName;
    /** 进入页面的时间戳, 用于统计页面浏览时长 */
    private long startTime;
    /**
     * Set only through setResumed; within this class it is only logged in onResume.
     */
    boolean resumed;
    /** 协议参数 */
    ProtocolData shareData;
    /**
     * Starts unset; parseShareKey fills it from the URL's "shareKey" query parameter, and
     * initLayout copies it into shareData.
     */
    String shareKey;
    /** 表示最后点击的 Path 名称, 不包含 “/” 字符 */
    private String clickPath;
    /** 是否弹出“确认拨打电话”的提示 */
    private boolean telConfirm = true;

    /**
     * Pending file-upload callback. onActivityResult answers it, and onResume clears it
     * afterwards.
     */
    ValueCallback<Uri> uploadCallback;

    /** 顶部标题最大的长度，超出显示省略号 */
    private int titleMaxLength;
    /**
     * Created in initLayout from shareData; createShareData relies on it, so it must not be called
     * before initLayout.
     */
    private ProtocolChromeClient webChromeClient;
    private ResizeLayout rootLayout;


    private String getShareContent(ProtocolData shareData) {
        // Passes an empty first argument, so only the protocol data feeds the content.
        return shareHelper.getShareContent("", shareData);
    }

    /**
     * Returns the query value, which is null when the parameter is absent. The initial "" survives
     * only when parsing throws, e.g. for a null URL or an opaque URI such as "mailto:x".
     */
    final String getUrlParameter(String url, String parameter) {
        String result = "";
        try {
            Uri uri = Uri.parse(url);
            result = uri.getQueryParameter(parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /** 上报页面浏览时长 */
    private void reportDuration(long duration) {
        // Integer division truncates, so 12,500 ms becomes 12 s and falls into the "(10-30秒)"
        // bucket; 4,999 ms becomes 4 s, "(小于5秒)".
        int time = (int) (duration / 1000);
        String durationName;
        if (time < 5) {
            durationName = this.statisticsName + "(小于5秒)";
        } else if (time < 10) {
            durationName = this.statisticsName + "(5-10秒)";
        } else if (time < 30) {
            durationName = this.statisticsName + "(10-30秒)";
        } else if (time < 60) {
            durationName = this.statisticsName + "(30-60秒)";
        } else {
            durationName = this.statisticsName + "(大于60秒)";
        }

        // The bucketed event uses its own id, e.g. "home" becomes "home-duration", so it stays
        // apart from the total-duration event sent in onDestroy.
        String statisticsIdDuration = this.statisticsId + "-duration";
        StatisticsUtils.onEvent(this, statisticsIdDuration, durationName);
    }

    /** 分析 click URL，用于上报“拨打电话”的来源 */
    final void parseClickPath(Uri uri) {
        try {
            String host = uri.getHost();
            // Only this host records a click path; any other host leaves clickPath as it was.
            if ("123.click.example".equals(host)) {
                // Drops the leading "/" of the path, e.g. "/hotline" becomes "hotline". A null
                // path throws, and the catch below absorbs it.
                clickPath = uri.getPath().substring(1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 保存界面截图
     */
    final void saveScreenshot(File screenShotFile) {
        try {
            // 获取View并开启其中的DrawingCache
            View view = getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();

            // 获取屏幕整个界面的截图
            DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics();

            // Crops the status bar off the top: rows start at the status bar height, and the
            // height is the screen height minus that amount.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(),
                    0, getStatusBarHeight(),
                    displayMetrics.widthPixels, displayMetrics.heightPixels - getStatusBarHeight());

            // 销毁缓存信息
            view.destroyDrawingCache();

            // 将缓存数据写入文件
            FileOutputStream fos = new FileOutputStream(screenShotFile);
            // Writes a JPEG at quality 80. Any failure on the way, including a missing status-bar
            // dimension, is swallowed, so no file may result.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            MediaScanUtils.scanFiles(this, new String[] {screenShotFile.getAbsolutePath()}, null);
            fos.flush();
            fos.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 对设备进行旋转控制
     *
     * @param url 页面 URL
     */
    private void applyOrientation(String url) {
        try {
            Uri uri = Uri.parse(url);
            // "mc-web-orientation" takes precedence; plain "orientation" is read only when the
            // first is empty.
            String orientationString = uri.getQueryParameter("mc-web-orientation");
            if (CommonUtils.isEmpty(orientationString)) {
                orientationString = uri.getQueryParameter("orientation");
            }

            // Only "portrait", "landscape" and "auto" change the requested orientation; any other
            // value leaves it untouched.
            if (CommonUtils.isNotEmpty(orientationString)) {
                if ("portrait".equals(orientationString)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if ("landscape".equals(orientationString)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if ("auto".equals(orientationString)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void callPhone(String phoneNo, final String tag, final String callId) {
        // telConfirm starts true and is only turned off by parseTelMode when the page URL asks for
        // direct calls.
        if (telConfirm) {
            String source = "YOUR_CALL_SOURCE_ID";
            String id = tag;
            // A recorded click path replaces the default source and the tag, so the call is
            // attributed to the clicked resource.
            if (CommonUtils.isNotEmpty(this.clickPath)) {
                source = "openres";
                id = this.clickPath;
            }
            final PhoneCallRequest phoneCallRequest = new PhoneCallRequest(phoneNo, source, id, callId);
            phoneCallRequest.setNeedConfirm(true);
            PhoneCallManager.getInstance().submit(phoneCallRequest);

            String msg = "拨打电话：" + phoneNo;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            builder.setPositiveButton("确定", new CallConfirmListener(this, phoneNo, tag));
            builder.setNegativeButton("取消", new CallCancelListener(this, phoneNo, tag));
            // With cancel disabled, the dialog can only be closed through one of its two buttons.
            builder.setCancelable(false);
            builder.create().show();
        } else {
            // The direct-call branch ignores clickPath and always reports the default source with
            // the tag.
            String source = "YOUR_CALL_SOURCE_ID";
            String id = tag;

            final PhoneCallRequest phoneCallRequest = new PhoneCallRequest(phoneNo, source, id, callId);
            phoneCallRequest.setNeedConfirm(false);
            PhoneCallManager.getInstance().submit(phoneCallRequest);
        }
    }

    /**
     * 回调网页中的分享结果
     */
    final void invokeShareCallback(String method, String message, String channel, String content) {
        // Produces, for example, javascript:onCallalinShare("success","","wx","link"); each
        // argument goes through toJsString.
        StringBuilder urlBuilder = new StringBuilder("javascript:onCallalinShare(");
        urlBuilder.append(toJsString(method)).append(",");
        urlBuilder.append(toJsString(message)).append(",");
        urlBuilder.append(toJsString(channel)).append(",");
        urlBuilder.append(toJsString(content)).append(")");
        
        webView.loadUrl(urlBuilder.toString());
    }

    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    final boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private ProtocolChromeClient createChromeClient(ProtocolData shareData) {
        return new HTML5ChromeClient(this, shareData, this.progressBar);
    }

    /**
     * Unlike initLayout's shareData, this one uses baseUrl as its shareKey and carries the clicked
     * uri and useDefaultUrl. The string result is whatever the chrome client's handle returns.
     */
    final String createShareData(Uri uri) {
        ProtocolData shareData = new ProtocolData();
        shareData.webView = webView;
        shareData.toolBar = toolBar;
        shareData.shareKey = baseUrl;
        shareData.protocolName = "html5_share";
        shareData.activity = this;
        shareData.uri = uri;
        shareData.params = new HashMap();
        shareData.useDefaultUrl = useDefaultUrl;
        return webChromeClient.handle(shareData);
    }

    final void hideBackButton() {
        View backView = findViewById(R.id.html_small_back_btn);
        // findViewById returns null if the layout lacks the back button, and this call would then
        // throw.
        backView.setVisibility(View.GONE);
    }

    /**
     * 分析是否直接拨打电话，不弹出确认提示
     *
     * @param url 页面 URL
     */
    private void parseTelMode(String url) {
        try {
            Uri uri = Uri.parse(url);
            String telMode = uri.getQueryParameter("mc-web-tel");

            if ("call".equals(telMode)) {
                telConfirm = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 覆盖一层白色视图后截图分享
     */
    final void captureShare(final String value, final String channel) {

        LogUtil.debug("DevUser", "doCaptureShare...");
        final boolean[] captureInProgress = new boolean[1];

        final View captureView = new View(this);
        captureView.setBackgroundColor(Color.WHITE);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING,
                PixelFormat.TRANSLUCENT
        );
        windowManager.addView(captureView, layoutParams);

        handler.post(new CaptureShareTask(this, captureInProgress, captureView, windowManager, value, channel));
    }

    final void showBackButton() {
        View backView = findViewById(R.id.html_small_back_btn);
        backView.setVisibility(View.VISIBLE);
        // The small back button behaves the same as the hardware back key.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
    }

    /**
     * 通知接口
     */
    final void notifyInterface(String extraMessage) {
        final Object config = ConfigInitializer.getConfig();
        // Messages are dropped silently unless the global config implements
        // ActivityCallbacksProvider and returns non-null callbacks.
        ActivityCallbacks callbacks = config instanceof ActivityCallbacksProvider ? ((ActivityCallbacksProvider) config).getActivityCallbacks() : null;
        if (callbacks != null) {
            callbacks.onMessage(extraMessage);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initLayout() {
        // Wraps the inflated layout in a ResizeLayout so that size changes, such as the soft
        // keyboard appearing, reach KeyboardStateListener.
        rootLayout = new ResizeLayout(this);
        View layoutView = View.inflate(this, R.layout.html5_web_view2, null);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        rootLayout.addView(layoutView, rootParams);
        rootLayout.setOnSizeChangeListener(new KeyboardStateListener(this));
        setContentView(rootLayout);

        // The top panel is shown unless the extra is explicitly false; the landscape branch below
        // hides it again.
        showTopPanel = getIntent().getBooleanExtra("showTopPanelNew", true);
        if (showTopPanel) {
            findViewById(R.id.top_panel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.top_panel).setVisibility(View.GONE);
        }

        webView = (CallalinWebView) findViewById(R.id.web_view);
        // protocolEnabled must already be set by readIntentExtras, which is why onCreate calls
        // that first.
        webView.setProtocolEnabled(protocolEnabled);
        titleView = (TextView) findViewById(R.id.top_title);

        toolBar = (LinearLayout) findViewById(R.id.html_tool_bar);
        // Must run before createChromeClient, which receives progressBar.
        initProgressBar();

        showRefreshBtn = getIntent().getBooleanExtra("showRefreshBtn", false);

        shareData = new ProtocolData();
        shareData.webView = webView;
        shareData.toolBar = toolBar;
        shareData.shareKey = shareKey;
        shareData.protocolName = "html5_share";
        shareData.showTopPanel = showTopPanel;
        shareData.activity = this;
        shareData.params = new HashMap();
        webView.setProtocolData(shareData);

        // The chrome client and the web view share the same shareData object, so changes either
        // one makes to it are seen by the other.
        this.webChromeClient = createChromeClient(shareData);
        webView.setWebChromeClient(this.webChromeClient);
        webView.setDownloadListener(new WebDownloadListener(this));

        if (CommonUtils.isNotEmpty(defaultTitle)) {
            setTitleText(defaultTitle);
        }

        webView.setOnTouchListener(new WebTouchListener(this));
        webView.setWebViewClient(new HTML5WebViewClient(this));

        String showOrientation = getIntent().getStringExtra("showOrientation");
        // This branch hides the refresh button and tool bar here, but initButtons below then sets
        // both from their own extras.
        if ("landscape".equals(showOrientation)) {
            /**
             * 设置成横屏
             */
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            findViewById(R.id.html_refresh_btn).setVisibility(View.GONE);
            findViewById(R.id.html_tool_bar).setVisibility(View.GONE);
            /**
             * 横屏，不显示标题栏
             */
            findViewById(R.id.top_panel).setVisibility(View.GONE);
            /**
             * 显示返回按钮
             */
            showBackButton();
        }
        /**
         * 绑定功能按钮
         */
        initButtons();
        /**
         * 绑定标题栏的按钮
         */
        findViewById(R.id.btn_browser_back).setOnClickListener(this);
        findViewById(R.id.btn_browser_close).setOnClickListener(this);
        findViewById(R.id.btn_browser_option).setOnClickListener(this);
        // Loading comes last so that the chrome client, web view client and listeners are in place
        // for the first page.
        webView.loadUrl(targetUrl.toString());
    }

    /**
     * 从页面 URL 中读取 shareKey
     *
     * @param url 页面 Url
     */
    final void parseShareKey(String url) {
        try {
            Uri uri = Uri.parse(url);
            String shareKeyString = uri.getQueryParameter("shareKey");
            // An empty or missing parameter keeps the previous shareKey.
            if (CommonUtils.isNotEmpty(shareKeyString)) {
                this.shareKey = shareKeyString;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    final void setTitleText(String newTitle) {
        if (!CommonUtils.isEmpty(newTitle)) {
            // The cut leaves titleMaxLength - 1 characters plus "...". With the default of 8, a
            // 10-character title shows its first 7 characters followed by "...". Empty titles are
            // ignored, so the current text stays.
            if (newTitle.length() > titleMaxLength) {
                newTitle = newTitle.substring(0, titleMaxLength - 1) + "...";
            }
            titleView.setText(newTitle);
        }
    }

    /**
     * 显示分享对话框
     */
    final void showShareDialog() {
        String placeChannel = ShareState.getPlaceChannel();
        String shareDataString = ShareState.getShareData();

        String pageChannel = getUrlParameter(this.webView.getUrl(), "placeChannel");

        String pageShareData = getUrlParameter(this.webView.getUrl(), "shareData");

        // Values from ShareState win; the page URL's query is used only as a fallback when they
        // are empty.
        if (!CommonUtils.isNotEmpty(placeChannel)) {
            placeChannel = pageChannel;
        }

        if (!CommonUtils.isNotEmpty(shareDataString)) {
            shareDataString = pageShareData;
        }

        ShareDialogBuilder dialogBuilder = new ShareDialogBuilder(this);
        dialogBuilder.setPackageName(this.getPackageName()).setShareKey(this.shareKey).setPlaceChannel(placeChannel)
                .setShareData(shareDataString).setOnShareListener(new ShareChannelListener(this));

        Dialog dialog = dialogBuilder.create();
        dialog.setOnShowListener(new ShareDialogShowListener(this, shareDataString));
        dialog.show();
    }

    /**
     * 判断链接域名是否属于不可以关闭的页面
     */
    final void checkCloseDisabled(String url) {
        // Once disabled, the flag is never checked again or cleared for this activity.
        if (!closeButtonDisabled) {
            try {
                Uri uri = Uri.parse(url);
                String disableCloseButton = (String) ConfigInitializer.getValue("disable_close_button");
                // The config value is read as a JSON array of host fragments. Missing config, a
                // non-string value or a malformed array ends in the catch, and the flag stays
                // false.
                JSONArray disabledHosts = new JSONArray(disableCloseButton);
                for (int i = 0; i < disabledHosts.length(); i++) {
                    String host = disabledHosts.optString(i);
                    // This is a substring match: "pay" matches both "pay.example.com" and
                    // "mypay.net". A URL without a host throws here, and the catch absorbs it.
                    if (uri.getHost().contains(host)) {
                        closeButtonDisabled = true;
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void goBackOrFinish() {
        if (webView.canGoBack() && !historyDisabled) {
            // After leaving the first page, the close button is revealed so the user can exit
            // without stepping back through every page, unless closing is disabled.
            if (findViewById(R.id.btn_browser_close).getVisibility() != View.VISIBLE && !closeButtonDisabled) {
                findViewById(R.id.btn_browser_close).setVisibility(View.VISIBLE);
            }
            webView.goBack();
        } else {
            finish();
        }
    }

    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        // Pages loaded through the default URL start with the progress bar hidden.
        if (useDefaultUrl) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        shareHelper = new ShareHelper();
        handler = new Handler();
        defaultTitle = getIntent().getStringExtra("defaultTitle");
        titleMaxLength = getIntent().getIntExtra("titleMaxLength", 8);
        pageTitle = defaultTitle;
        baseUrl = getIntent().getStringExtra("baseURL");
        defaultUrl = getIntent().getStringExtra("defaultURL");
        // A baseUrl containing "html5_share" forces default-URL mode and enables the protocol,
        // whatever the extra says.
        useDefaultUrl = getIntent().getBooleanExtra("useDefaultURL", false) || CommonUtils.contains("html5_share", baseUrl, true);
        protocolEnabled = CommonUtils.contains("html5_share", baseUrl, true);
        showProgress = getIntent().getBooleanExtra("showProgress", false);
        changeTitle = getIntent().getBooleanExtra("change_title", false);
        progressDelay = getIntent().getLongExtra("ProgressDelay", 0L);
        needStatistics = getIntent().getBooleanExtra("needStatistics", false);
        statisticsId = getIntent().getStringExtra("statisticsId");
        statisticsName = getIntent().getStringExtra("statisticsName");
        boolean useHashConnectParams = getIntent().getBooleanExtra("useHashConnectParams", true);
        parseShareKey(baseUrl);
        // The "baseURL" extra is required: new StringBuilder(null) throws a NullPointerException
        // and onCreate fails.
        targetUrl = new StringBuilder(baseUrl);
        if (!targetUrl.toString().startsWith("file:")) {
            // The two calls differ only in the fourth argument, which is the negation of
            // useHashConnectParams.
            if (useHashConnectParams) {
            	UrlParamUtils.appendParams(targetUrl, "4.3", null, false, null);
            } else {
            	UrlParamUtils.appendParams(targetUrl, "4.3", null, true, null);
            }
        }

        /**
         * 注册广播动作
         */
        receiver = new MyReceiver(this);//广播接收
        IntentFilter filter = new IntentFilter(PROTOCOL_ACTION);
        // Priority 1000 puts this receiver early among ordered-broadcast receivers, before
        // MyReceiver may abort PROTOCOL_ACTION.
        filter.setPriority(1000);
        filter.addAction("intent_html_share_success");
        filter.addAction("intent_html_share_error");
        filter.addAction("intent_html_share_cancel");
        filter.addAction("intent_html_share_channel");

        filter.addAction(ACTION_SHOW_SETTING_DIALOG);
        filter.addAction(ACTION_UPDATE_WEBVIEW_CONFIG);
        // Not exported: other apps cannot send these actions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, the export flag is required when registering a runtime
            // receiver.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void initButtons() {
        if (getIntent().getBooleanExtra("showToolBar", false)) {
            toolBar.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
        }
        // This re-reads the same extra that initLayout stored in showRefreshBtn.
        if (getIntent().getBooleanExtra("showRefreshBtn", false)) {
            findViewById(R.id.html_refresh_btn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.html_refresh_btn).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyInterface("btn_left");
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyInterface("btn_right");
            }
        });
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                webView.reload();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyInterface("btn_close");
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyInterface("btn_share");
            }
        });

        findViewById(R.id.html_refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshOrStop();
            }
        });
    }

    private int getStatusBarHeight() {
        int result = 0;

        Resources res = Resources.getSystem();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // A missing dimension gives id 0, and getDimensionPixelSize then throws
        // Resources.NotFoundException to the caller.
        result = res.getDimensionPixelSize(resourceId);

        return result;
    }

    final void refreshOrStop() {
        // The button's tag must be a Boolean or null. A tag of true stops loading; false or no tag
        // reloads.
        Boolean loadingFinished = (Boolean) findViewById(R.id.btn_refresh).getTag();
        if (loadingFinished != null && loadingFinished) {
            webView.stopLoading();
        } else {
            webView.reload();
        }
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    @Override
    public String getStatName() {
        return this.pageTitle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_UPLOAD_IMAGE_CODE && uploadCallback != null) {
            // Cancelled results or missing data deliver null, so the callback is always answered.
            // uploadCallback is not cleared here; onResume, which runs after this, clears it.
            Uri uri = (resultCode == RESULT_OK && intent != null) ? intent.getData() : null;
            uploadCallback.onReceiveValue(uri);
        }
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.btn_browser_back) {
            goBackOrFinish();
        } else if (viewID == R.id.btn_browser_close) {
            finish();
        } else if (viewID == R.id.btn_browser_option) {
            showShareDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initLayout();
        // Orientation and phone mode are taken from baseUrl only, not from later pages.
        applyOrientation(baseUrl);
        parseTelMode(baseUrl);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration made in readIntentExtras; without it the receiver would leak
        // with the destroyed activity.
        unregisterReceiver(receiver);

        if (needStatistics && CommonUtils.isNotEmpty(statisticsId) && CommonUtils.isNotEmpty(statisticsName)) {
            // startTime is set only on the first onResume, so the duration covers the whole visit,
            // including time spent paused.
            long duration = System.currentTimeMillis() - startTime;
            StatisticsUtils.onEvent(this, statisticsId, statisticsName, duration);
            reportDuration(duration);
        }

        try {
            // Views are detached from the hierarchy before WebView.destroy; failures are swallowed
            // so that super.onDestroy always runs.
            rootLayout.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed;
        switch (keyCode) {
            // Back is always consumed, so the system default of finishing at once never happens;
            // goBackOrFinish decides instead.
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                eventConsumed = true;
                break;
            default:
                eventConsumed = super.onKeyDown(keyCode, event);
                break;
        }
        return eventConsumed;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
        // Pairs with onPageStart in onResume under the same pageTitle; an empty title skips both.
        if (CommonUtils.isNotEmpty(pageTitle)) {
            StatisticsUtils.onPageEnd(this, pageTitle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
        LogUtil.info("info", "onresume: " + resumed);
        // Clears a callback that onActivityResult has already answered, so a later result cannot
        // reuse it.
        if (uploadCallback != null) {
            uploadCallback = null;
        }
        if (CommonUtils.isNotEmpty(pageTitle)) {
            StatisticsUtils.onPageStart(this, pageTitle);
        }
        // The zero check keeps the first-resume timestamp across later pause and resume cycles.
        if (needStatistics && startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Static, so it holds the activity only through the explicit field; every branch drives the UI
     * through that reference.
     */
    static class MyReceiver extends BroadcastReceiver {

        final HTML5WebView2 activity;

        MyReceiver(HTML5WebView2 activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This tests whether the constant ends with the action string, so an exact match
            // qualifies. It then aborts the ordered broadcast so lower-priority receivers do not
            // get it.
            if (PROTOCOL_ACTION.endsWith(action)) {
                this.abortBroadcast();
                String message = intent.getStringExtra("share_protocol_message");
                String channel = intent.getStringExtra("share_protocol_type");
                activity.captureShare(message, channel);
            } else if ("intent_html_share_success".equals(action)) {
                String shareType = intent.getStringExtra("extra_html_share_type");
                String channel = intent.getStringExtra("extra_html_share_channel");
                activity.invokeShareCallback("success", "", channel, shareType);
            } else if ("intent_html_share_error".equals(action)) {
                String shareType = intent.getStringExtra("extra_html_share_type");
                String channel = intent.getStringExtra("extra_html_share_channel");
                activity.invokeShareCallback("error", "", channel, shareType);
            } else if ("intent_html_share_cancel".equals(action)) {
                String channel = intent.getStringExtra("extra_html_share_channel");
                // Cancel and channel events send an empty content argument; only success and error
                // pass the share type.
                activity.invokeShareCallback("cancel", "", channel, "");
            } else if ("intent_html_share_channel".equals(action)) {
                String channel = intent.getStringExtra("extra_html_share_channel");
                activity.invokeShareCallback("channel", "", channel, "");
            } else if (ACTION_SHOW_SETTING_DIALOG.equals(action)) {
                activity.showShareDialog();
            } else if (ACTION_UPDATE_WEBVIEW_CONFIG.equals(action)) {
                String title = intent.getStringExtra("defaultTitle");
                // Unlike initButtons, a missing showToolBar extra here means visible.
                boolean showToolBar = intent.getBooleanExtra("showToolBar", true);
                String showOrientation = intent.getStringExtra("showOrientation");
                // A missing title leaves the current one, because setTitleText ignores empty text.
                activity.setTitleText(title);
                if ("landscape".equals(showOrientation)) {
                    /**
                     * 设置成横屏
                     */
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    activity.findViewById(R.id.html_refresh_btn).setVisibility(View.GONE);
                    activity.findViewById(R.id.html_tool_bar).setVisibility(View.GONE);
                    /**
                     * 显示返回按钮
                     */
                    activity.showBackButton();
                }
                if (showToolBar) {
                    activity.toolBar.setVisibility(View.VISIBLE);
                } else {
                    activity.toolBar.setVisibility(View.GONE);
                }
            }
        }
    }

}

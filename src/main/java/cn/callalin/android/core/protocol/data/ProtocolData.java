/*
 * Carries one page protocol request between the web view, its activity and the handlers. Every
 * field is public and mutable, and params must hold a map before ProtocolChromeClient.handle fills
 * it with the URL's query values.
 */
package cn.callalin.android.core.protocol.data;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * 页面协议请求的数据
 */
public class ProtocolData {
    public WebView webView;
    public LinearLayout toolBar;
    public String shareKey;
    /** 协议名，即协议 URL 的 scheme */
    public String protocolName;
    public Activity activity;
    public Uri uri;
    /** 协议 URL 的参数 */
    @SuppressWarnings("rawtypes")
    public Map params;
    public boolean useDefaultUrl;
    public boolean showTopPanel;
}

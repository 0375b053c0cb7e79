/*
 * A WebView that has JavaScript and DOM storage on from construction. An on/off switch and a
 * ProtocolData together decide, through isProtocolUrl, which links count as page protocol
 * requests.
 */
package cn.callalin.android.core.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.callalin.android.core.protocol.data.ProtocolData;

/**
 * 支持页面协议的 WebView：开启后 scheme 为协议名的链接由页面协议处理
 */
public class CallalinWebView extends WebView {

    private boolean protocolEnabled;
    private ProtocolData protocolData;

    public CallalinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void setProtocolEnabled(boolean protocolEnabled) {
        this.protocolEnabled = protocolEnabled;
    }

    public void setProtocolData(ProtocolData protocolData) {
        this.protocolData = protocolData;
    }

    /** 是否为要由页面协议处理的链接 */
    public boolean isProtocolUrl(Uri uri) {
        return protocolEnabled && protocolData != null && protocolData.protocolName.equals(uri.getScheme());
    }
}

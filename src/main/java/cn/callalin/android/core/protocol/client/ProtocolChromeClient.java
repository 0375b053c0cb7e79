/*
 * Turns a protocol URL from a page into shared state. handle fills the request's params, records
 * the channel and share data, and returns the share text.
 */
package cn.callalin.android.core.protocol.client;

import android.webkit.WebChromeClient;

import cn.callalin.android.core.protocol.ShareHelper;
import cn.callalin.android.core.protocol.ShareState;
import cn.callalin.android.core.protocol.data.ProtocolData;

/**
 * 处理页面的协议请求，如 html5_share://share?placeChannel=..&shareData=..&content=..
 */
public class ProtocolChromeClient extends WebChromeClient {

    /**
     * 协议 URL 的参数存入 data.params，投放渠道和分享数据存入 ShareState
     *
     * @return 分享内容
     */
    @SuppressWarnings("unchecked")
    public String handle(ProtocolData data) {
        // Copies every query parameter into data.params, overwriting entries with the same name;
        // for a repeated name getQueryParameter gives its first value. data.params must already be
        // a map.
        for (String name : data.uri.getQueryParameterNames()) {
            data.params.put(name, data.uri.getQueryParameter(name));
        }
        // A missing parameter stores null and replaces the earlier value. For example,
        // ...?placeChannel=a&content=hi sets ShareState to (a, null), and the method returns hi;
        // with no content it returns the empty string.
        ShareState.update(data.uri.getQueryParameter("placeChannel"), data.uri.getQueryParameter("shareData"));
        return new ShareHelper().getShareContent("", data);
    }
}

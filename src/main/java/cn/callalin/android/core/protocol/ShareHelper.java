/*
 * Picks the share text: the content entry of the request's params if it is non-empty, otherwise
 * the given default.
 */
package cn.callalin.android.core.protocol;

import cn.callalin.android.core.protocol.data.ProtocolData;
import cn.callalin.android.core.utils.CommonUtils;

/**
 * 分享内容：协议参数 content，没有时为默认内容
 */
public class ShareHelper {

    public String getShareContent(String defaultContent, ProtocolData data) {
        // The cast requires the content entry, if present, to be a String.
        String content = (String) data.params.get("content");
        return CommonUtils.isNotEmpty(content) ? content : defaultContent;
    }
}

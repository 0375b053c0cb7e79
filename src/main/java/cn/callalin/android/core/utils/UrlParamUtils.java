/*
 * Appends the common parameters, apiver and the extra pairs to a URL builder in place, each
 * URL-encoded as UTF-8.
 */
package cn.callalin.android.core.utils;

import cn.callalin.android.common.helper.HelperUtils;

import java.util.Map;

/**
 * 给 URL 加上公共参数 (HelperUtils.appendCommonParams 的参数, 接口版本 apiver 和附加参数)
 */
public final class UrlParamUtils {

    /**
     * @param asQuery true 时作为 ?/& 查询参数, false 时放在 '#' 之后
     * @param unused  不使用
     */
    public static void appendParams(StringBuilder url, String version, Map<String, String> extra,
            boolean asQuery, Object unused) {
        // The parameters are built in a separate builder first, so the join below can choose one
        // separator for them all.
        StringBuilder params = new StringBuilder();
        HelperUtils.appendCommonParams(params);
        params.append("&apiver=").append(HelperUtils.urlEncode(version, "UTF-8"));
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                params.append('&').append(HelperUtils.urlEncode(entry.getKey(), "UTF-8"))
                        .append('=').append(HelperUtils.urlEncode(entry.getValue(), "UTF-8"));
            }
        }
        // params 以 "?" 开头
        String separator = asQuery ? "?" : "#";
        int index = url.indexOf(separator);
        if (index == -1) {
            url.append(separator);
        } else if (index != url.length() - 1) {
            url.append('&');
        }
        // The leading character of params is dropped, so the separator chosen above takes its
        // place.
        url.append(params, 1, params.length());
    }
}

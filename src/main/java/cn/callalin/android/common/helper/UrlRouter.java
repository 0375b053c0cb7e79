package cn.callalin.android.common.helper;

import android.content.Intent;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.callalin.android.common.data.StringCallback;

/**
 * Lazily created singleton. routes maps a host to a broadcast action name, in insertion order.
 */
public final class UrlRouter {
    // 单例类
    private static UrlRouter instance = null;
    // 路由配置
    private Map routes = new LinkedHashMap();

    private UrlRouter() {
    }

    // 单例静态访问方法
    public synchronized static UrlRouter getInstance() {
        if (instance == null) {
            instance = new UrlRouter();
        }
        return instance;
    }

    /**
     * url 处理方法
     *
     * @param url
     * @param callback 处理回调
     * @return 是否能够处理
     */
    public final boolean handleUrl(String url, StringCallback callback) {
        try {
            // 容错处理
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // callalin urls become a broadcast whose action is looked up by host, with the full url
            // in "__uri__". Unknown hosts return false.
            if ("callalin".equals(scheme)) {
                // 这里的机制基于广播
                String host = uri.getHost();
                String action = (String) routes.get(host);
                if (HelperUtils.isNotBlank(action)) {
                    // 发送url广播
                    Intent intent = new Intent(action);
                    intent.putExtra("__uri__", url);
                    HelperUtils.getApplication().sendBroadcast(intent);
                    return true;
                }
            } else if (scheme.startsWith("http")) {
                // 处理http请求
                callback.accept(url);
                // Any scheme starting with "http", so both http and https, goes to the callback.
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Also reached when the url has no scheme or the callback is null, since the exception is
        // caught.
        return false;
    }
}

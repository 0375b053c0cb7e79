/*
 * Lists the app's own activities, receivers and services as reported by the package manager. It
 * returns one newline-prefixed name list per kind, in a fixed key order.
 */
package cn.callalin.android.core.utils;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.callalin.android.core.config.ConfigInitializer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用的模块 (清单中的页面、广播接收器和服务)
 */
public final class ModuleUtils {

    public static Map<String, StringBuilder> getModuleInfo() {
        // LinkedHashMap keeps the activities, receivers, services insertion order for callers that
        // print the map.
        Map<String, StringBuilder> map = new LinkedHashMap<String, StringBuilder>();
        Context context = ConfigInitializer.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES);
            map.put("activities", names(info.activities));
            map.put("receivers", names(info.receivers));
            map.put("services", names(info.services));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return map;
    }

    private static StringBuilder names(ComponentInfo[] components) {
        // A null array yields an empty builder. Otherwise each name is preceded by a newline, so
        // names a.A and a.B give "\na.A\na.B".
        StringBuilder builder = new StringBuilder();
        if (components != null) {
            for (ComponentInfo component : components) {
                builder.append("\n").append(component.name);
            }
        }
        return builder;
    }
}

/*
 * Gives the app a stable per-install user id. A random UUID is created on the first call and kept
 * in the app_user preferences under the key appuser.
 */
package cn.callalin.android.core.user;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.ConfigInitializer;

import java.util.UUID;

/**
 * 应用用户标识：首次使用时生成，保存在 SharedPreferences 中
 */
public final class AppUserInfo {

    /**
     * synchronized stops two concurrent first calls from each creating and saving a different id.
     * commit writes synchronously, so the id is stored before it is returned.
     */
    public static synchronized String getAppUser() {
        SharedPreferences preferences = ConfigInitializer.getContext()
                .getSharedPreferences("app_user", Context.MODE_PRIVATE);
        String appUser = preferences.getString("appuser", null);
        if (appUser == null) {
            appUser = UUID.randomUUID().toString();
            preferences.edit().putString("appuser", appUser).commit();
        }
        return appUser;
    }
}

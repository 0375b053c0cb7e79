/*
 * Holds update state persisted in the private SharedPreferences file "update.db". The constructor
 * loads each field from it with a default, and save() writes them all back in one commit. The
 * fields are package-visible, so update classes such as HashUpdateThread change them directly and
 * then call save(). Reading and writing use the same file name and keys, and the two lists must
 * stay in step: a key added to only one side is lost or never loaded.
 */
package cn.callalin.android.common.update;

import android.content.Context;
import android.content.SharedPreferences;
import cn.callalin.android.common.helper.HelperUtils;

public final class UpdateConfig {
    // 升级配置文件
    String updateConfigFile = "";
    // 上次升级时间
    long lastUpdateTime = -1L;
    // 安装时间
    private long installTime = System.currentTimeMillis();
    // 上次更新日期
    String lastUpdateDate = "";
    // 已安装版本
    String storedVersion = "";
    // 校验值
    String checksum = "";
    // 两次更新间隔天数
    int dayInterval;
    // 是否强制更新
    boolean forceUpdate;
    // 强制更新对话框标题
    String forceTitle;
    // 强制更新内容
    String forceContent;
    // 强制更新Url
    String forceURL;
    // 版本号
    int versionCode;
    // 即将被安装的版本
    String toStoredVersion;
    // 强制更新类型
    int forceUpdateType;

    // 无参建构方法
    public UpdateConfig() {
        // 从sharepreference获取相应配置信息。
        final SharedPreferences config = HelperUtils
                .getApplication().getSharedPreferences("update.db", Context.MODE_PRIVATE);
        this.dayInterval = config.getInt("dayInterval", 0);
        // This replaces the field's current-time initializer, so a fresh store yields -1, which
        // save then persists.
        this.installTime = config.getLong("installTime", -1L);
        this.lastUpdateDate = config.getString("lastUpdateDate", "");
        this.lastUpdateTime = config.getLong("lastUpdateTime", -1L);
        this.storedVersion = config.getString("storedVersion", "");
        this.forceUpdate = config.getBoolean("forceUpdate", false);
        this.forceTitle = config.getString("forceTitle", "");
        this.forceContent = config.getString("forceContent", "");
        this.forceURL = config.getString("forceURL", "");
        // versionCode and forceUpdateType load as -1 when absent, while dayInterval loads as 0.
        this.versionCode = config.getInt("versionCode", -1);
        this.toStoredVersion = config.getString("toStoredVersion", "");
        this.forceUpdateType = config.getInt("forceUpdateType", -1);
        // Missing string keys load as "", so these fields are not null after construction.
        this.updateConfigFile = config.getString("updateConfigFile", "");
        // checksum is stored under the key "p", not its field name; save uses the same key.
        this.checksum = config.getString("p", "");
    }

    /**
     * 在某次更新后需要保存相应配置时使用
     * 直接把实例保存到"update.db"配置中
     */
    public final boolean save() {
        // Must open the same file and mode as the constructor, or reads and writes would split
        // across stores.
        final SharedPreferences.Editor editor = HelperUtils.getApplication()
                .getSharedPreferences("update.db", Context.MODE_PRIVATE).edit();
        editor.putInt("dayInterval", this.dayInterval);
        editor.putString("lastUpdateDate", this.lastUpdateDate);
        editor.putLong("installTime", this.installTime);
        editor.putLong("lastUpdateTime", this.lastUpdateTime);
        editor.putString("storedVersion", this.storedVersion);
        editor.putBoolean("forceUpdate", this.forceUpdate);
        editor.putString("forceTitle", this.forceTitle);
        editor.putString("forceContent", this.forceContent);
        editor.putString("forceURL", this.forceURL);
        editor.putInt("versionCode", this.versionCode);
        editor.putString("toStoredVersion", this.toStoredVersion);
        editor.putInt("forceUpdateType", this.forceUpdateType);
        editor.putString("updateConfigFile", this.updateConfigFile);
        editor.putString("p", this.checksum);
        // commit writes synchronously and returns false if the write failed; that result is
        // returned to the caller.
        return editor.commit();
    }

    // 获取已安装版本的方法
    public final String getStoredVersion() {
        return this.storedVersion;
    }
}

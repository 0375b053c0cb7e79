/*
 * Application base that sets up shared services only in the app's main process. onCreate builds
 * the activity callbacks in every process. In the main process it then runs initComponents, the
 * onAppInit hook, releaseResources, and finally an AppInitTask through ConfigInitializer, in that
 * order. initComponents registers this object as the ConfigInitializer hooks, routes HttpUtils
 * through an HttpDelegate, chains a crash handler, and listens for SMS and connectivity
 * broadcasts.
 */
package cn.callalin.android.core.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.webkit.WebView;

import cn.callalin.android.core.activity.ActivityCallbacks;
import cn.callalin.android.core.activity.ActivityCallbacksProvider;
import cn.callalin.android.core.activity.DefaultActivityCallbacks;
import cn.callalin.android.core.callphone.CallPhoneManager;
import cn.callalin.android.core.exception.CrashHandler;
import cn.callalin.android.core.exception.CrashReporter;
import cn.callalin.android.core.location.LocationHelper;
import cn.callalin.android.core.phone.SmsBroadcastReceiver;
import cn.callalin.android.core.utils.CacheUtils;
import cn.callalin.android.core.utils.CleanupUtils;
import cn.callalin.android.core.utils.HttpUtils;
import cn.callalin.android.core.utils.CommonUtils;

import java.util.List;

public abstract class CallalinApplication extends Application implements ActivityCallbacksProvider, ApplicationHooks {

    private ActivityCallbacks activityCallbacks;

    String userAgent;

    /**
     * @return 是否在主进程
     */
    private boolean isMainProcess() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        // A null list from ActivityManager counts as not being the main process, so no
        // initialization runs.
        if (list != null) {
            String pkgName = getPackageName();
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // Matches this pid and a process name equal to the package name, which is the name
                // of the default process.
                if (info.pid == pid && pkgName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }


    private void initComponents() {
        ConfigInitializer.init(this);
        LocationHelper.init();
        ConfigInitializer.setHooks(this);
        // Read from a throwaway WebView; onCreate runs on the main thread, where WebViews must be
        // created.
        userAgent = new WebView(this).getSettings().getUserAgentString();
        HttpUtils.setDelegate(new HttpDelegate(this));
        setupCrashHandler();
        CommonUtils.init(this);
        //注册短信及网络变化的广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_DELIVER");
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Requests the highest possible priority, which orders this receiver ahead of others for
        // ordered broadcasts.
        intentFilter.setPriority(Integer.MAX_VALUE);
        SmsBroadcastReceiver smsBroadcastReceiver = new SmsBroadcastReceiver();
        registerReceiver(smsBroadcastReceiver, intentFilter);
    }

    private void releaseResources() {
        ConfigInitializer.release();
        CleanupUtils.cleanup();
    }

    protected void onAppInit() {
    }

    protected void onAppBackground() {
        // Default background work clears CacheUtils' cache for this context and releases the
        // shared CallPhoneManager; overrides that keep this behavior should call super.
        CacheUtils.clear(this);
        CallPhoneManager.getInstance().release();
    }


    /**
     * 设置全局的异常捕获
     */
    private void setupCrashHandler() {
        // 先取出原来的
        Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 重置为新的
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this,
                new CrashReporter(this), originalHandler));
    }

    @Override
    public ActivityCallbacks getActivityCallbacks() {
        return activityCallbacks;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set before the main-process check, so getActivityCallbacks returns non-null in every
        // process.
        activityCallbacks = new DefaultActivityCallbacks(this);
        if (isMainProcess()) {
            initComponents();
            onAppInit();
            releaseResources();
            ConfigInitializer.execute(new AppInitTask(this));
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}

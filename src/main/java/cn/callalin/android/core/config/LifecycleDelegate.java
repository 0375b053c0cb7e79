/*
 * Holds shared page behaviour that an Activity forwards its lifecycle callbacks to. onCreate reads
 * @ContentView from the activity's class. If the annotation is present, it sets the layout and
 * wires @ViewById fields and @OnClick methods by resource name. onResume and onPause make paired
 * analytics calls, and onResume also logs the host's stat name. The remaining callbacks do nothing
 * here and serve as hooks for subclasses.
 */
package cn.callalin.android.core.config;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import cn.callalin.android.common.helper.LogUtil;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.OnClick;
import cn.callalin.android.core.annotation.ViewById;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 页面生命周期代理：onCreate 时处理 @ContentView、@ViewById、@OnClick，onResume/onPause 时上报统计
 */
public class LifecycleDelegate {

    private static final String TAG = "LifecycleDelegate";

    protected final Activity activity;
    protected final LifecycleHost host;

    public LifecycleDelegate(Activity activity, LifecycleHost host) {
        this.activity = activity;
        this.host = host;
    }

    public void onCreate(Bundle savedInstanceState) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            injectViews(contentView.layout());
        }
    }

    /** 布局和 id 都按名称在应用资源中查找 */
    private void injectViews(String layout) {
        Resources resources = activity.getResources();
        String pkg = activity.getPackageName();
        activity.setContentView(resources.getIdentifier(layout, "layout", pkg));
        try {
            for (Field field : activity.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(ViewById.class)) {
                    // setAccessible lets private annotated fields be written.
                    field.setAccessible(true);
                    field.set(activity, activity.findViewById(resources.getIdentifier(field.getName(), "id", pkg)));
                }
            }
            for (final Method method : activity.getClass().getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                // Each method gets one listener, shared by every id the method lists. The method
                // is called reflectively with the clicked view as its only argument, so it must
                // accept exactly one View-compatible parameter; any failure is rethrown unchecked.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            method.invoke(activity, view);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                for (String id : onClick.ids()) {
                    activity.findViewById(resources.getIdentifier(id, "id", pkg)).setOnClickListener(listener);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void onDestroy() {
    }

    /**
     * Pairs with the MobclickAgent.onResume call made in onResume for the same activity.
     */
    public void onPause() {
        MobclickAgent.onPause(activity);
    }

    public void onRestart() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onResume() {
        LogUtil.debug(TAG, "onResume " + host.getStatName());
        MobclickAgent.onResume(activity);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}

/*
 * Adds nothing to LifecycleDelegate, so it behaves exactly like its parent for the activity and
 * host it is given.
 */
package cn.callalin.android.core.config;

import android.app.Activity;

/**
 * 主页面使用的生命周期代理
 */
public class FragmentMainLifecycleDelegate extends LifecycleDelegate {

    public FragmentMainLifecycleDelegate(Activity activity, LifecycleHost host) {
        super(activity, host);
    }
}

/*
 * Lets its implementer hand out the ActivityCallbacks that receive messages.
 */
package cn.callalin.android.core.activity;

/**
 * 提供 ActivityCallbacks 的应用
 */
public interface ActivityCallbacksProvider {

    ActivityCallbacks getActivityCallbacks();
}

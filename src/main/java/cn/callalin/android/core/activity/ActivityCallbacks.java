/*
 * One method, through which the app receives a plain string message.
 */
package cn.callalin.android.core.activity;

/**
 * 页面通知应用的回调
 */
public interface ActivityCallbacks {

    void onMessage(String message);
}

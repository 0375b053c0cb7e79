/*
 * Static registry that maps event names to phone numbers. setPhone must be called for an event
 * before report, or dial receives null for that event.
 */
package cn.callalin.android.common.chexianjisuan;

import cn.callalin.android.common.calllog.CallTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 各电话事件登记的号码；report 拨打该号码，并以统计事件名上报。
 */
final class PhoneEventReporter {
    private static final Map<String, String> PHONES = new HashMap<String, String>();

    /**
     * A second call for the same event replaces the earlier number.
     */
    static void setPhone(String event, String phone) {
        PHONES.put(event, phone);
    }

    /** label 是页面名，拨打和上报由 CallTracker 完成 */
    static void report(String event, String label, String statEvent) {
        CallTracker.getInstance().dial(PHONES.get(event), statEvent);
    }
}

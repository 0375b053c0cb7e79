/*
 * Holds at most one request that awaits confirmation, and a new submit replaces it. All three
 * methods synchronize on the singleton.
 */
package cn.callalin.android.core.callphone;

import cn.callalin.android.common.calllog.CallTracker;

/**
 * 拨打电话：需要确认的请求先保留，确认后再拨；拨打和上报交给 CallTracker
 */
public final class PhoneCallManager {

    private static final PhoneCallManager instance = new PhoneCallManager();

    private PhoneCallRequest pending;

    public static PhoneCallManager getInstance() {
        return instance;
    }

    public synchronized void submit(PhoneCallRequest request) {
        if (request.needConfirm) {
            pending = request;
        } else {
            pending = null;
            CallTracker.getInstance().dial(request.phoneNo, request.source);
        }
    }

    /** 用户确认拨打 phoneNo：拨打保留的请求 */
    public synchronized void confirm(String phoneNo) {
        // Dials only when the confirmed number matches the held one. For example, holding 123 and
        // confirming 456 dials nothing, but the held request is still cleared.
        if (pending != null && pending.phoneNo.equals(phoneNo)) {
            CallTracker.getInstance().dial(pending.phoneNo, pending.source);
        }
        pending = null;
    }

    /** 用户取消：丢弃保留的请求 */
    public synchronized void cancel() {
        pending = null;
    }
}

/*
 * Holds one call request: the number, a source string used as the event name when reporting, two
 * ids, and a confirmation flag that stays false until setNeedConfirm is called.
 */
package cn.callalin.android.core.callphone;

/**
 * 一次拨打电话的请求
 */
public class PhoneCallRequest {
    final String phoneNo;
    /** 来源，上报时作为事件名 */
    final String source;
    final String id;
    final String callId;
    boolean needConfirm;

    public PhoneCallRequest(String phoneNo, String source, String id, String callId) {
        this.phoneNo = phoneNo;
        this.source = source;
        this.id = id;
        this.callId = callId;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }
}

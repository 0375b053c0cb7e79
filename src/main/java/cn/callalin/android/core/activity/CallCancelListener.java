/*
 * Dialog handler for declining a call. It logs call_cancel tagged "tag:phone" (tag home and phone
 * 123 give "home:123"), then drops the request PhoneCallManager holds, so a later confirm dials
 * nothing.
 */
package cn.callalin.android.core.activity;

import android.content.DialogInterface;

import cn.callalin.android.core.callphone.PhoneCallManager;
import cn.callalin.android.core.utils.StatisticsUtils;

/**
 * 取消拨打电话
 */
final class CallCancelListener implements DialogInterface.OnClickListener {
    private final HTML5WebView2 activity;
    private final String phone;
    private final String tag;

    CallCancelListener(HTML5WebView2 activity, String phone, String tag) {
        this.activity = activity;
        this.phone = phone;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatisticsUtils.onEvent(activity, "call_cancel", tag + ":" + phone);
        PhoneCallManager.getInstance().cancel();
    }
}

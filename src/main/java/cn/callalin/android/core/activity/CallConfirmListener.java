/*
 * Logs call_confirm tagged "tag:phone" (tag home and phone 123 give "home:123"), then asks
 * PhoneCallManager to dial. It dials only if the held request's number equals this phone.
 */
package cn.callalin.android.core.activity;

import android.content.DialogInterface;

import cn.callalin.android.core.callphone.PhoneCallManager;
import cn.callalin.android.core.utils.StatisticsUtils;

/**
 * 确认拨打电话
 */
final class CallConfirmListener implements DialogInterface.OnClickListener {
    private final HTML5WebView2 activity;
    private final String phone;
    private final String tag;

    CallConfirmListener(HTML5WebView2 activity, String phone, String tag) {
        this.activity = activity;
        this.phone = phone;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatisticsUtils.onEvent(activity, "call_confirm", tag + ":" + phone);
        PhoneCallManager.getInstance().confirm(phone);
    }
}

package cn.callalin.android.common.helper;

import android.net.Uri;

/**
 * Content URI of the system carrier and APN table.
 */
public final class CarrierUris {
    // 通信设备接入点 carriers and apns
    public static final Uri carriersUri = Uri.parse("content://telephony/carriers");
}

/*
 * Keeps the last channel and share data a page set, as static state for the whole process. update
 * replaces both values under the class lock, and each getter returns null before the first update.
 */
package cn.callalin.android.core.protocol;

/**
 * 页面通过分享协议设置的投放渠道和分享数据
 */
public final class ShareState {

    private static String placeChannel;
    private static String shareData;

    public static synchronized void update(String placeChannel, String shareData) {
        ShareState.placeChannel = placeChannel;
        ShareState.shareData = shareData;
    }

    public static synchronized String getPlaceChannel() {
        return placeChannel;
    }

    public static synchronized String getShareData() {
        return shareData;
    }
}

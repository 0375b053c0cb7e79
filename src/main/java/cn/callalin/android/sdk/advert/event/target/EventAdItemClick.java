/*
 * Represents a click on an ad item as an event. The base event gets the space id, the full ad data
 * and the item, with a fixed true flag. This class adds tracking options and two flags,
 * isDuanClick and whether the traffic dialog was shown; both flags stay false until their setters
 * are called.
 */
package cn.callalin.android.sdk.advert.event.target;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.track.AdvertTrackOptions;

/**
 * 广告点击事件
 */
public final class EventAdItemClick extends EventAd {

    /**
     * 统计相关参数
     */
    private AdvertTrackOptions advertTrackOptions;

    private boolean isDuanClick;

    /**
     * 是否弹出了流量对话框
     */
    private boolean wifiDialogShown;

    /**
     * The options reference is stored as given, so later changes to that object are visible
     * through getAdvertTrackOptions.
     */
    public EventAdItemClick(int spaceId, Ad fullData, AdItem adItem, AdvertTrackOptions advertTrackOptions) {
        super(true, spaceId, fullData, adItem);
        this.advertTrackOptions = advertTrackOptions;
    }

    public AdvertTrackOptions getAdvertTrackOptions() {
        return advertTrackOptions;
    }

    public boolean isDuanClick() {
        return isDuanClick;
    }

    public boolean isWifiDialogShown() {
        return wifiDialogShown;
    }

    public void setAdvertTrackOptions(AdvertTrackOptions advertTrackOptions) {
        this.advertTrackOptions = advertTrackOptions;
    }

    public void setIsDuanClick(boolean isDuanClick) {
        this.isDuanClick = isDuanClick;
    }

    public void setWifiDialogShown(boolean wifiDialogShown) {
        this.wifiDialogShown = wifiDialogShown;
    }
}

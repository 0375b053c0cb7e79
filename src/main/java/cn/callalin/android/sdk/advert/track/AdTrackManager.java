/*
 * Sends view and click tracking for an ad item to background tasks through TaskManager, and can
 * start the upload of stored offline data. Invalid stored track rows are pruned on the calling
 * thread before any work is queued. The instance is created on the first getInstance call and
 * holds no state of its own.
 */
package cn.callalin.android.sdk.advert.track;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.db.utils.AdvertDbUtils;
import cn.callalin.android.sdk.advert.utils.TaskManager;

public class AdTrackManager {

    private AdTrackManager() {
    }

    private static AdTrackManager instance;

    public static AdTrackManager getInstance() {
        if (instance == null) {
            instance = new AdTrackManager();
        }
        return instance;
    }

    /**
     * View passes spaceId and onlineTrack to trackViewStatisticsUrl, where onlineTrack decides
     * whether an offline record is stored. Click needs only the item. Any other type returns after
     * the prune without queuing work.
     */
    public void track(final int spaceId, final boolean onlineTrack, final AdItem adItem, TrackType type) {
        AdvertDbUtils.deleteIllegalTrackDatas();
        switch (type) {
            case View://广告展示
                TaskManager.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        TrackUtils.trackViewStatisticsUrl(spaceId, onlineTrack, adItem);
                    }
                });
                break;
            case Click://广告点击
                TaskManager.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        TrackUtils.trackClickStatisticsUrl(adItem);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 发送离线统计数据和第三方离线数据
     */
    public void trackOfflineDatas() {
        AdvertDbUtils.deleteIllegalTrackDatas();
        TaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TrackUtils.sendOfflineTrackDatas();
            }
        });
    }
}

/*
 * Runs one ad load on a worker thread for one ad id and reports the outcome. Tasks for the same id
 * first raise a shared Lock counter under AdLoader.requestLock, then hold that Lock as a monitor
 * so they run one after another. Inside, shouldReq may cancel the request; otherwise loadAdSync
 * fetches the Ad, image sizes are added to its items, and the result or error goes to the internal
 * event bus and, through ConfigInitializer.post, to the listener. The finally block clears the
 * load depth and lowers the counter, removing the Lock once no task for the id remains.
 */
package cn.callalin.android.sdk.advert.ad;

import android.graphics.Bitmap;

import cn.callalin.android.core.config.ConfigInitializer;
import cn.callalin.android.core.utils.ImageUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.CommonUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.EventBusFactory;
import cn.callalin.android.sdk.advert.event.target.EventAdLoadFail;
import cn.callalin.android.sdk.advert.event.target.EventAdLoaded;

/**
 * 根据配置加载数据的任务
 */
final class LoadAdTask implements Runnable {

    final AdOptions adOptions;

    final AdLoadListener listener;

    final AdOptions.AdItemFilterProvider filterProvider;

    final int adViewInnerId;

    LoadAdTask(AdOptions adOptions, AdLoadListener listener, AdOptions.AdItemFilterProvider filterProvider, int adViewInnerId) {
        this.adOptions = adOptions;
        this.listener = listener;
        this.filterProvider = filterProvider;
        this.adViewInnerId = adViewInnerId;
    }

    @Override
    public void run() {
        int adId = adOptions.getAdId();

        // 同一个广告位上锁
        synchronized (AdLoader.requestLock) {
            // 如果锁已被删除，那么重新添加
            if (AdLoader.requestLock.get(adId) == null) {
                AdLoader.requestLock.put(adId, new AdLoader.Lock());
                LogUtils.info(AdLoader.TAG, "add " + adId + " lock.");
            }
            LogUtils.info(AdLoader.TAG, "add request " + adId + " ,count:" + AdLoader.requestLock.get(adId).increaseAndGet());
        }

        // Read outside the map's monitor; this task's own increment keeps the entry from being
        // removed until its finally block, so the same Lock object comes back.
        synchronized (AdLoader.requestLock.get(adId)) {
            // 判断是否是有缓存
            boolean cacheDuringHandle = adOptions.getCachedAd() != null;

            long startTime = System.currentTimeMillis();
            try {
                // The back-off check runs after the per-id lock is taken, so it sees failures
                // recorded by the task that ran just before. Its return still runs the finally
                // block.
                if (!AdLoader.shouldReq(adOptions)) {
                    LogUtils.debug(AdLoader.TAG, "loaderxx 缓存类型广告，失败" + AdLoader.getTryTimes(adOptions) + "次(max:" + adOptions.getMaxTryReqCountDuringCache()
                            + "过多，取消请求..");
                    if (listener != null) {
                        ConfigInitializer.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.debug(AdLoader.TAG, "loaderxx onCancelRequestAd");
                                listener.onCancelRequestAd(adOptions.getAdId(), AdLoader.getTryTimes(adOptions));
                            }
                        });
                    }
                    // A cancelled request records no failure and leaves the failure time
                    // unchanged, so the back-off window is not extended.
                    return;
                }

                // 注意：一定会限制最多请求次数，否则可能陷入无限循环！
                Ad ad = AdLoader.loadAdSync(adOptions, filterProvider);
                // 对 ad 对象处理，为简单广告对象设置图片宽高
                if (ad != null && ad.getList().size() != 0) {
                    // Each image is loaded again, without the display options, and its pixel size
                    // is stored in the item extras; a null bitmap just leaves the size out.
                    for (AdItem adItem : ad.getList()) {
                        String imageUrl = adItem.getImageUrl();
                        if (CommonUtils.isNotEmpty(imageUrl)) {
                            Bitmap bitmap = ImageUtils.getImageLoader().loadImageSync(imageUrl);
                            if (bitmap != null) {
                                adItem.putExtra(AdItem.KEY_EXTRA_WIDTH, bitmap.getWidth());
                                adItem.putExtra(AdItem.KEY_EXTRA_HEIGHT, bitmap.getHeight());
                            }
                        }
                    }
                }
                // 广告刷新成功，将已请求失败的次数清空。
                AdLoader.resetFail(adOptions);

                // 内部使用EventBus 发出通知
                EventBusFactory.getBus().fireEvent(new EventAdLoaded(ad, adViewInnerId, adOptions, cacheDuringHandle));

                if (listener != null) {
                    ConfigInitializer.post(new LoadSuccessRunnable(this, ad));
                }
            } catch (final Exception ex) {
                if (ex != null) {
                    ex.printStackTrace();
                    EventBusFactory.getInstance().getEventBus().fireEvent(new EventAdLoadFail(adViewInnerId, ex));
                    LogUtils.info(AdLoader.TAG, "Fire ad load fail exception :" + ex);
                }
                // 请求失败，记录失败的次数。
                AdLoader.increaseFail(adOptions);

                if (listener != null) {
                    ConfigInitializer.post(new LoadFailRunnable(this, ex));
                }
            } finally {
                // 同一个广告位释放锁
                synchronized (AdLoader.requestLock) {
                    // Cleared here so a task that threw deep inside nested loads leaves no depth
                    // behind for the next task.
                    AdLoader.clearDeep(adOptions.getAdId());
                    int count = AdLoader.requestLock.get(adId).decreaseAndGet();
                    // A count of 0 means no other task holds or waits for this Lock, so the entry
                    // can go; a later task creates a new one.
                    if (count <= 0) {
                        AdLoader.requestLock.remove(adId);
                        LogUtils.info(AdLoader.TAG, "Remove " + adId + " lock.");
                    }
                    LogUtils.info(AdLoader.TAG, "Finish " + adId + " ,count:" + count + "(" + (System.currentTimeMillis() - startTime) + "ms)");
                }
            }
        }
    }
}

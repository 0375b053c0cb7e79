/*
 * Loads the ad list for one ad id, falls back to a separate default list when needed, and prepares
 * each entry for display. loadDataAsyn queues a LoadAdTask, which calls loadAdSync. loadAdSync
 * uses the in-memory cached Ad from the options when there is one. Otherwise it reads the database
 * copy, which requestAdvert refetches over HTTP when it is missing, unparsable or past its check
 * time; it then filters entries, resolves proxy entries and downloads images. loadDefaultAdSyn
 * does the same for the default list but throws where loadAdSync would fall back. Static maps
 * keyed by ad id hold failure counts and times for shouldReq, and a nesting depth that caps loads
 * within one task.
 */
package cn.callalin.android.sdk.advert.ad;

import android.graphics.Bitmap;

import cn.callalin.android.core.config.ConfigInitializer;
import cn.callalin.android.core.utils.UrlParamUtils;
import cn.callalin.android.core.utils.HttpUtils;
import cn.callalin.android.core.utils.ImageUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.CommonUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemProxy;
import cn.callalin.android.sdk.advert.db.entity.AdvertEntity;
import cn.callalin.android.sdk.advert.db.utils.AdvertDbUtils;
import cn.callalin.android.sdk.advert.exception.AdJsonParseException;
import cn.callalin.android.sdk.advert.exception.DefaultAdForProxyNotFoundException;
import cn.callalin.android.sdk.advert.exception.DefaultAdListNotFoundException;
import cn.callalin.android.sdk.advert.exception.ImageLoadFailException;
import cn.callalin.android.sdk.advert.exception.ProxyAdNotFoundException;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;
import cn.callalin.android.sdk.advert.utils.TaskManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载器
 * 1.使用{@link #loadDataAsyn(int, AdOptions, AdOptions.AdItemFilterProvider, AdLoadListener)} 加载广告条目；
 */
public class AdLoader {
    public static final String TAG = "adsdk";

    /**
     * When ConfigInitializer.debug is true and this is non-null, requestAdvert stores this text as
     * the advert data for non-default requests instead of calling the server; default requests
     * ignore it.
     */
    public static String debug789AdJson = null;

    /**
     * Per-id counters of LoadAdTask runs that are waiting or running; LoadAdTask adds, counts and
     * removes entries while synchronized on the map itself, and uses each Lock value as the
     * monitor that runs tasks for one id one after another.
     */
    static HashMap<Integer, Lock> requestLock = new HashMap<>();

    /**
     * Shared by the weighted pick of default items and the proxy show-percent roll; seeded from
     * the clock when the class loads.
     */
    public static final Random rd = new Random(System.currentTimeMillis());

    /**
     * Consecutive failed loads per ad id, raised by increaseFail, cleared by resetFail and
     * compared with the options' maximum in shouldReq.
     */
    private static final Map<Integer, Integer> FAIL_MAP = new HashMap<>();

    /**
     * Wall-clock time of the latest failure per ad id; shouldReq treats a missing entry as time 0.
     */
    private static final Map<Integer, Long> FAIL_REQ_TIME_MAP = new HashMap<>();

    /**
     * Nesting depth of loadAdSync and loadDefaultAdSyn calls per ad id within one task;
     * increaseDeepAndCheck raises it and fails past 4, and LoadAdTask clears it when the task
     * ends.
     */
    private static final Map<Integer, Integer> DEEP_MAP = new HashMap<>();

    /**
     * Picks one item from a default list at random, in proportion to its weight. The list must
     * hold at least one item, since an empty one reaches get(0) and throws. A one-item list is
     * returned without a draw, even if its weight is 0. When every weight is 0, the first original
     * item is returned, so nextInt never receives the zero total of an all-zero list.
     */
    public static AdItem calculateWeightAndGetAdItem(Ad defaultAd) {
        AdItem defaultAdItem = null;
        if (defaultAd.getList().size() == 1) {
            // 如果只有一个广告，则使用这个广告，不需计算权重
            LogUtils.debug(TAG, "weight 只有一个广告，权重无需计算，直接使用。");
            defaultAdItem = defaultAd.getList().get(0);
        } else {
            // 计算权重
            // 移除权重为0的广告条目
            List<AdItem> weightedItems = new ArrayList<>(defaultAd.getList());
            // 总权重
            int totalWeight = 0;
            // Zero weights add nothing to the total, so the total equals the sum over the kept
            // items that the range loop below walks.
            for (AdItem adItem : defaultAd.getList()) {
                // 取得每个广告的权重，然后进行相加
                totalWeight += adItem.getWeight();
                // 移除所有权重为0的广告
                if(adItem.getWeight() == 0) {
                    LogUtils.debug(TAG, "weight 移除广告item：" + adItem.getAdvertId() + "，因为权重是0");
                    weightedItems.remove(adItem);
                }
            }

            LogUtils.debug(TAG, "weight 移除权重是0的广告后，剩余" + weightedItems.size() + "个广告。");

            // 如果没剩余的，则采用原列表的第一个
            if(weightedItems.size() == 0) {
                LogUtils.debug(TAG, "weight 直接返回剩余的一个广告");
                return defaultAd.getList().get(0);
            }

            // 获取一个随机数 1~totalWight之间的数
            int randomWeight = rd.nextInt(totalWeight) + 1;
            LogUtils.debug(TAG, "weight 根据区间1到" + totalWeight + "，获取随机数：" + randomWeight);

            // 计算区间，并判断是否可以命中
            int regionEnd = 0;
            // The random number is in 1..totalWeight, and regionEnd is the running upper end of
            // each item's range. Example: weights 3, 0, 5 give total 8 and kept list [3, 5]. A
            // draw of 1..3 picks the first item and 4..8 picks the second.
            for (int index = 0; index < weightedItems.size(); index++) {
                regionEnd = regionEnd + weightedItems.get(index).getWeight();

                if(randomWeight <= regionEnd){
                    // 落在对应区间
                    LogUtils.debug(TAG, "weight 随机数" + randomWeight + "在" + regionEnd + "区间内，使用第" + (index + 1)+ "个广告");
                    return weightedItems.get(index);
                } else {
                    LogUtils.debug(TAG, "weight 随机数" + randomWeight + "不在" + regionEnd + "区间内，继续判断");
                }
            }

            // 如果计算不到 则拿第一个广告
            LogUtils.debug(TAG, "weight 无法根据权重计算到区间！返回第1个广告");
            defaultAdItem = weightedItems.get(0);
        }

        return defaultAdItem;
    }

    /**
     * Drops the nesting depth for adId so the next load starts from 0; called by
     * increaseDeepAndCheck just before it throws and by LoadAdTask when a task ends.
     */
    static void clearDeep(int adId) {
        Integer removedDeep = DEEP_MAP.remove(adId);
        if (removedDeep != null) {
            LogUtils.debug(TAG, adId + " deep clear:" + removedDeep);
        }
    }

    /**
     * 删除过期的广告数据
     *
     * @param adId this id
     */
    private static void deleteExpireData(int adId) {
        // AdvertDbUtils.deleteExpiredData takes no id, so adId here only labels the log line.
        int count = AdvertDbUtils.deleteExpiredData();
        if (count > 0) {
            LogUtils.debug(TAG, "Delete all ad of " + adId + " that expired,effect " + count);
        }
    }

    /**
     * Blocks until the image loader returns a bitmap for imgUrl with the SDK display options. A
     * URL that CommonUtils.isNotEmpty rejects is skipped, so items without images pass. A null
     * bitmap records a statistics event that separates connected and offline devices, then throws
     * ImageLoadFailException. loadAdSync lets that exception propagate, and loadDefaultAdSyn turns
     * it into DefaultAdListNotFoundException.
     */
    private static void downloadImageSyn(AdItem item, String imgUrl) {
        if (CommonUtils.isNotEmpty(imgUrl)) {
            Bitmap bitmap = ImageUtils.getImageLoader().loadImageSync(imgUrl, AdvertUtils.getDisplayImageOptions());
            if (bitmap == null) {
                // 统计
                if (CommonUtils.isNetworkConnected()) {
                    AdvertUtils.StatisticsEvent("加载图片失败", item.getAdvertId(), null);
                } else {
                    AdvertUtils.StatisticsEvent("无网络导致加载图片失败", item.getAdvertId(), null);
                }

                throw new ImageLoadFailException(item.getAdvertId(), "Fail to load image for AdItem " + item.getAdvertId() + ".");
            }
        } else {
            LogUtils.debug(TAG, "图片是空，不处理");
        }
    }

    /**
     * 用于第三方请求
     *
     * @param adId        this adId
     * @param fetchDomain this fetchDomain
     * @return JSONObject JSONObject
     * @throws IOException
     * @throws JSONException
     */
    private static JSONObject getAdItemProxy(int adId, String fetchDomain) throws IOException, JSONException {
        // This proxy object only decides success here; loadAdSync builds its own AdItemProxy from
        // the returned JSON.
        AdItemProxy proxy = new AdItemProxy();

        // 统计
        AdvertUtils.StatisticsEvent("请求456广告数据", adId, null);

        // 拼接URL
        StringBuilder url = new StringBuilder(fetchDomain);
        // 封装参数
        UrlParamUtils.appendParams(url, "4.3", null, true, null);
        LogUtils.debug(TAG, "proxy: " + url.toString());

        String responseBody = HttpUtils.httpGet(url.toString());
        // An empty body, or a body whose fill reports no success, ends in
        // ProxyAdNotFoundException, which loadAdSync may answer with the default list. A body that
        // is not a JSON object throws JSONException instead, which loadAdSync does not catch.
        if (CommonUtils.isEmpty(responseBody)) {
            throw new ProxyAdNotFoundException(adId);
        } else {
            JSONObject jsonObject = new JSONObject(responseBody);

            // 填充
            proxy.fill(jsonObject);

            // 判断是否成功，如果不成功，抛出第三方异常
            if (!proxy.isSuccess()) {
                // 统计
                AdvertUtils.StatisticsEvent("请求456广告数据失败", adId, null);

                // 抛出第三方异常
                throw new ProxyAdNotFoundException(adId);
            }

            LogUtils.info(TAG, "load proxy success " + adId);

            // 统计
            AdvertUtils.StatisticsEvent("请求456广告数据成功", adId, null);

            return jsonObject;
        }
    }

    /**
     * 获取失败次数
     *
     * @param options 广告配置
     * @return 请求失败次数
     */
    private static int getFailCount(AdOptions options) {
        // An id with no recorded failure counts as 0.
        Integer count = FAIL_MAP.get(options.getAdId());
        if (count == null) {
            return 0;
        } else {
            return count;
        }
    }

    /**
     * 获取已经失败的次数
     *
     * @param options 广告配置
     * @return 已经失败的次数
     */
    static int getTryTimes(AdOptions options) {
        // Same lookup as getFailCount, but visible in the package so LoadAdTask can report it in
        // its cancel callback and log.
        Integer count = FAIL_MAP.get(options.getAdId());
        if (count == null) {
            return 0;
        } else {
            return count;
        }
    }

    /**
     * Counts one more load for adId and throws DefaultAdListNotFoundException once the count
     * passes 4. Example: loadAdSync takes depth 1, and each default load for a proxy entry adds
     * one more (2, 3, 4), so the fourth default load reaches 5 and fails. The depth is cleared
     * before the throw, so the next attempt starts fresh.
     */
    private static void increaseDeepAndCheck(int adId) {
        Integer depth = DEEP_MAP.get(adId);
        if (depth == null) {
            depth = 0;
        }
        depth += 1;

        if (depth > 4) {
            clearDeep(adId);
            LogUtils.debug(TAG, adId + " throw exception cause of deep :" + depth);
            AdvertUtils.StatisticsEvent("广告载入过多导致失败", adId, null);
            throw new DefaultAdListNotFoundException(adId);
        }

        DEEP_MAP.put(adId, depth);
        LogUtils.debug(TAG, adId + " deep increase:" + depth);
    }

    /**
     * 增加广告失败
     *
     * @param options AdOption
     */
    static void increaseFail(AdOptions options) {
        // The count and the timestamp are written together, so shouldReq measures its back-off
        // window from the newest failure.
        int count = getFailCount(options);
        count++;
        FAIL_MAP.put(options.getAdId(), count);
        FAIL_REQ_TIME_MAP.put(options.getAdId(), System.currentTimeMillis());
        LogUtils.info(TAG, "loaderxx 增加广告 " + options.getAdId() + "的失败请求次数（" + count + "）");
    }

    /**
     * 加载一个新的广告对象，或者返回已有的广告对象
     *
     * @param options this options
     * @return {@linkplain Ad}
     * @throws IOException
     * @throws JSONException
     */
    static synchronized Ad loadAdSync(AdOptions options, AdOptions.AdItemFilterProvider filterProvider) throws IOException, JSONException {
        // Counted before any cache check, so even a memory-cache hit uses one level of depth.
        increaseDeepAndCheck(options.getAdId());

        int adId = options.getAdId();

        // 统计
        AdvertUtils.StatisticsEvent("开始请求广告", 0, null);
        AdvertUtils.StatisticsEvent("开始请求广告", adId, null);

        LogUtils.debug(TAG, "Loading ad " + options.getAdId());

        // 如果存在内存缓存，则直接使用，不进行任何网络，DB处理
        boolean expiredInDb = false;
        Ad ad;
        // A memory-cached Ad is returned as is: no filter pass, image download or artifact update
        // happens on this path.
        if ((ad = options.getCachedAd()) != null) {
            // 统计
            AdvertUtils.StatisticsEvent("获得内存缓存广告", options.getAdId(), null);
        } else {
            // 删除过期数据
            deleteExpireData(adId);

            // 从DB加载广告数据
            AdvertEntity advertEntity = AdvertDbUtils.getAdvertEntity(adId, false);
            if (advertEntity == null) {
                expiredInDb = true;

                LogUtils.debug(TAG, "本地没有缓存");
            }

            if (advertEntity != null) {
                // getCheckTime is an absolute millisecond time built by requestAdvert; once the
                // clock passes it the copy is refetched, but it is still parsed below as a
                // fallback.
                if (System.currentTimeMillis() > advertEntity.getCheckTime()) {
                    expiredInDb = true;

                    // 统计
                    AdvertUtils.StatisticsEvent("数据过期", adId, null);
                    LogUtils.debug(TAG, "DB ad of " + adId + " expired");
                } else {
                    LogUtils.debug(TAG, "数据没有过期");
                }
            }


            // 解析本地广告数据
            try {
                // Parsed even when expired: if the network request below returns null, this stale
                // Ad is the one that gets filtered and shown.
                ad = new Ad(advertEntity);
            } catch (AdJsonParseException e) {
                // Unparsable stored data is treated like missing data and forces a request.
                expiredInDb = true;
                ad = null;
            }

            // 是否请求广告数据
            boolean needReqAd;
            if (expiredInDb || ad == null) {
                LogUtils.debug(TAG, "Try to fetch ad " + adId + " by net");

                needReqAd = true;
            } else {
                LogUtils.debug(TAG, "数据无需更新，使用本地缓存");

                needReqAd = false;
            }

            // 请求广告数据
            if (needReqAd) {
                // requestAdvert returns null rather than throwing on network, JSON or
                // success=false failures, which leaves ad as it was.
                AdvertEntity entity = AdLoader.requestAdvert(adId, options, false);
                if (entity != null) {
                    LogUtils.debug(TAG, "请求广告成功");

                    try {
                        // Persisted only after the new data parses, so an unparsable response
                        // never reaches the database; a parse failure here is rethrown instead of
                        // falling back.
                        ad = new Ad(entity);

                        persistAd(options, adId, entity, ad);
                    } catch (AdJsonParseException e) {
                        throw new AdJsonParseException("Fail to parse new data from server,please contact with server developer about " + Ad.class.getName() + "'s json format.", e);
                    }
                } else {
                    LogUtils.debug(TAG, "请求广告失败");
                }
            }

            // No data or an empty list makes the default list the whole result.
            if (ad == null || CommonUtils.isEmptyCollection(ad.getList())) {
                LogUtils.debug(TAG, "数据列表是空，请求默认广告");

                // The default result is returned directly, so it gets no proxy handling here and
                // the main artifact is not updated; loadDefaultAdSyn sets the default fields
                // itself and throws if it has nothing.
                ad = loadDefaultAdSyn(options, filterProvider);
            } else {
                LogUtils.debug(TAG, "---------开始处理广告-----------");

                // Removing entry i and then decrementing i keeps the loop on the element that slid
                // into slot i. Example: for [A, B, C] with A filtered out, A is removed, i goes to
                // -1, and the next pass reads B at index 0.
                for (int i = 0; i < ad.getList().size(); i++) {
                    AdItem item = ad.getList().get(i);

                    // 判断是否通过了过滤
                    boolean filteredOut = false;
                    if (filterProvider != null && !CommonUtils.isEmptyCollection(filterProvider.getFilters())) {
                        for (AdOptions.AdItemFilter filter : filterProvider.getFilters()) {
                            // 只要有一个过滤器命中
                            if (filteredOut = filter.doFilter(item)) {
                                break;
                            }
                        }
                    }

                    if (filteredOut) {
                        ad.getList().remove(i);
                        LogUtils.debug(TAG, "移除所有不匹配的广告:" + item.getAdvertId());

                        // 当前的i也处理完了，向前走一个，而且也不加载了！
                        i--;
                        continue;
                    }

                    // 判断是否是第三方，如果是第三方，检测比率，未命中比率并且服务器允许使用默认广告，则去加载默认广告
                    String imageUrl = null;
                    boolean needLoadProxy = false;
                    if (item.isProxyAd()) {
                        LogUtils.debug(TAG, "发现第三方广告，准备处理");

                        // nextInt(101) gives 0..100. The proxy is skipped when showPercent is
                        // below the roll and the server allows a default. Example: showPercent 30
                        // keeps the proxy for rolls 0..30 (31 of 101 values) and tries the default
                        // list for 31..100; with isFetchDefaultAdvert false the proxy is always
                        // used.
                        int random = AdLoader.rd.nextInt(101);
                        if (item.getShowPercent() < random && item.isFetchDefaultAdvert()) {
                            LogUtils.debug(TAG, "未命中第三方广告，准备展示默认广告 , 第三方命中率：" + item.getShowPercent() + "，随机值：" + random);

                            // 请求默认广告
                            Ad defaultAd = AdLoader.loadDefaultAdSyn(options, filterProvider);
                            if (defaultAd != null && CommonUtils.isNotEmptyCollection(defaultAd.getList())) {
                                needLoadProxy = false;

                                // 用计算权重的方式获取AdItem
                                AdItem defaultAdItem = AdLoader.calculateWeightAndGetAdItem(defaultAd);

                                // 替换原始的广告占位，使用默认广告进入展示
                                ad.getList().set(i, defaultAdItem);

                                LogUtils.debug(TAG, "替换第三方广告为默认广告成功，第三方命中率：" + item.getShowPercent() + ",随机值:" + random + "!");

                                // 直接读取默认广告的图片地址并且进入展示
                                if (defaultAdItem.isImageOrProxyAd()) {
                                    imageUrl = defaultAdItem.getImageUrl();

                                    LogUtils.debug(TAG, "获得默认广告图片地址：" + imageUrl);
                                }
                            } else {
                                // 默认广告无效，使用第三方广告占位
                                needLoadProxy = true;
                            }
                        } else {
                            LogUtils.debug(TAG, "命中第三方广告，使用第三方广告" + "，第三方广告命中率：" + item.getShowPercent() + "，随机值：" + random);

                            needLoadProxy = true;
                        }

                        // 如果需要加载第三方资源
                        if (needLoadProxy) {
                            LogUtils.debug(TAG, "Load proxy for ad " + adId);
                            // Only ProxyAdNotFoundException is caught; IOException and
                            // JSONException from the proxy request leave loadAdSync and fail the
                            // task.
                            try {
                                JSONObject proxyInfo = AdLoader.getAdItemProxy(adId, item.getOutsideAdvertUrl());
                                // A fresh AdItemProxy is filled from the returned JSON and kept in
                                // the item's extras under "proxy"; its image URL is the one
                                // downloaded below.
                                AdItemProxy proxy = new AdItemProxy().fill(proxyInfo);
                                item.putExtra("proxy", proxy);
                                imageUrl = proxy.getImageUrl();

                                LogUtils.debug(TAG, "Load proxy success : " + proxyInfo);
                            } catch (ProxyAdNotFoundException e) {
                                LogUtils.debug(TAG, "第三方广告获取失败");
                                if (item.isFetchDefaultAdvert()) {
                                    LogUtils.debug(TAG, "服务器配置，获取默认，获取默认广告");
                                    LogUtils.debug(TAG, "Load proxy fail : " + ProxyAdNotFoundException.class.getSimpleName() + ",fetch default ad");

                                    // 请求默认广告，请求的是列表
                                    Ad defaultAd = null;
                                    boolean defaultFetchFailed = true;
                                    try {
                                        defaultAd = AdLoader.loadDefaultAdSyn(options, filterProvider);
                                        if (defaultAd != null && !CommonUtils.isEmptyCollection(defaultAd.getList())) {
                                            // defaultFetchFailed stays true when the default load
                                            // threw or came back empty. It becomes false only for
                                            // a non-empty list, and true leads to the throw below.
                                            defaultFetchFailed = false;
                                        }
                                    } catch (DefaultAdListNotFoundException e1) {
                                    }

                                    if (defaultFetchFailed) {
                                        // 如果请求不成功，抛出第三方默认异常
                                        LogUtils.debug(TAG, "获取代理广告的默认广告失败，抛出异常");

                                        throw new DefaultAdForProxyNotFoundException("Load default ad for proxy with id " + adId + " fail.");
                                    } else {
                                        // 用计算权重的方式获取AdItem
                                        AdItem defaultAdItem = AdLoader.calculateWeightAndGetAdItem(defaultAd);

                                        // 替换原始的广告占位，使用默认广告进入展示
                                        imageUrl = defaultAdItem.getImageUrl();
                                        ad.getList().set(i, defaultAdItem);

                                        LogUtils.debug(TAG, "Load proxy default ad success,replace at " + i + " of item list,and fetch proxy default image url:" + imageUrl);
                                    }
                                } else {
                                    LogUtils.debug(TAG, "服务器配置不能获取默认，返回'广告未找到'异常");
                                    // Rethrown unchanged, so the whole load fails when the server
                                    // does not allow a default for this item.
                                    throw e;
                                }
                            }
                        }
                    } else if (item.isImageAd()) {
                        LogUtils.debug(TAG, "发现图片广告，准备处理");

                        imageUrl = item.getImageUrl();
                    }

                    // 下载图片
                    LogUtils.debug(TAG, "下载广告图片");
                    // A failed download throws ImageLoadFailException out of loadAdSync, so one
                    // broken image fails the whole list instead of dropping that item.
                    AdLoader.downloadImageSyn(item, imageUrl);
                    LogUtils.debug(TAG, "下载广告图片成功");

                    // 下载图片后再次判断是否通过了过滤
                    if (filterProvider != null && !CommonUtils.isEmptyCollection(filterProvider.getFilters())) {
                        for (AdOptions.AdItemFilter filter : filterProvider.getFilters()) {
                            // 只要有一个过滤器命中
                            if (filteredOut = filter.doFilter(item)) {
                                break;
                            }
                        }
                    }

                    if (filteredOut) {
                        ad.getList().remove(i);
                        LogUtils.debug(TAG, "移除所有不匹配的广告:" + item.getAdvertId());

                        // 当前的i也处理完了，向前走一个
                        i--;
                    }
                }
                LogUtils.debug(TAG, "---------结束处理广告-----------");

                // 如果过滤后，列表依然是空，则请求默认广告
                if (CommonUtils.isEmptyCollection(ad.getList())) {
                    LogUtils.debug(TAG, "移除所有不匹配的广告，发现列表是空，请求默认广告");

                    ad = loadDefaultAdSyn(options, filterProvider);

                } else {
                    // 完整加载了，如果artifact不存在，设置给配置
                    if (options.getAdArtifact() == null) {
                        options.setAdArtifact(new AdOptions.AdArtifact(options));

                        LogUtils.debug(TAG, "Create artifact for ad " + adId);
                    }

                    // 设置source的显示时间
                    options.getAdArtifact().setFetchTimeMs(System.currentTimeMillis());

                    // 设置广告
                    options.getAdArtifact().setAd(ad);

                    LogUtils.debug(TAG, "Load " + adId + " finish normal,set showTime " + options.getAdArtifact().getFetchTimeMs());
                }
            }
        }

        return ad;
    }

    /**
     * 一个灵活的加载数据方法<br/>
     * 根据{@link AdOptions} 的配置会从缓存，或网络加载数据<br/>
     *
     * @param adViewInnerId this adViewId
     * @param options this options
     * @param filterProvider {@link AdOptions.AdItemFilterProvider}
     * @param listener {@link AdLoadListener}
     */
    public static void loadDataAsyn(int adViewInnerId, AdOptions options, AdOptions.AdItemFilterProvider filterProvider, AdLoadListener listener) {
        // Returns at once; the load and the listener callbacks happen in a LoadAdTask run by
        // TaskManager.
        TaskManager.getInstance().execute(new LoadAdTask(options, listener, filterProvider, adViewInnerId));
    }

    /**
     * 从数据库和使用网络请求默认广告
     *
     * @param options        try save ad item to db
     * @param filterProvider provider ad item filter
     * @return {@link Ad}
     * @throws DefaultAdListNotFoundException 数据为空的异常
     */
    private static synchronized Ad loadDefaultAdSyn(AdOptions options, AdOptions.AdItemFilterProvider filterProvider) {
        // Both load methods are synchronized on AdLoader.class, so a call from inside loadAdSync
        // re-enters the same monitor, and the depth it adds counts toward the same limit.
        increaseDeepAndCheck(options.getAdId());

        int adId = options.getAdId();

        // 统计
        AdvertUtils.StatisticsEvent("开始请求默认广告", 0, null);
        AdvertUtils.StatisticsEvent("开始请求默认广告", adId, null);

        LogUtils.debug(TAG, "(Default)Loading ad " + options.getAdId());

        Ad ad;
        // 如果存在内存缓存，则直接使用，不进行任何网络，DB处理
        if ((ad = options.getCachedDefaultAd()) != null) {
            // 统计
            AdvertUtils.StatisticsEvent("获得内存缓存默认广告", adId, null);
        } else {
            // 删除过期数据
            deleteExpireData(adId);

            // 从DB加载广告数据
            AdvertEntity advertEntity = AdvertDbUtils.getAdvertEntity(adId, true);
            boolean expiredInDb = false;
            if (advertEntity == null) {
                expiredInDb = true;

                LogUtils.debug(TAG, "(Default)本地没有缓存");
            }

            if (advertEntity != null) {
                if (System.currentTimeMillis() > advertEntity.getCheckTime()) {
                    expiredInDb = true;

                    // 统计
                    AdvertUtils.StatisticsEvent("数据过期", adId, null);
                    LogUtils.debug(TAG, "(Default)DB ad of " + adId + " expired");
                } else {
                    LogUtils.debug(TAG, "(Default)数据没有过期");
                }
            }

            // Reset so that a parse failure leaves ad null and forces the request below; as in
            // loadAdSync, a parsed but expired copy survives a failed request and is used.
            ad = null;
            try {
                ad = new Ad(advertEntity);
            } catch (AdJsonParseException e) {
                expiredInDb = true;
            }

            // 是否请求广告数据
            boolean needReqAd = false;
            if (expiredInDb || ad == null) {
                LogUtils.debug(TAG, "(Default)Try to fetch ad " + adId + " by net");

                needReqAd = true;
            } else {
                LogUtils.debug(TAG, "(Default)数据无需更新，使用本地缓存");
            }

            // 请求广告数据
            if (needReqAd) {
                AdvertEntity entity = AdLoader.requestAdvert(adId, options, true);
                if (entity != null) {
                    LogUtils.debug(TAG, "(Default)请求广告成功");
                    try {
                        ad = new Ad(entity);

                        // Persisted only after the data parses; a parse failure is wrapped and
                        // rethrown.
                        AdLoader.persistDefaultAd(options, adId, entity, ad);
                    } catch (AdJsonParseException e) {
                        throw new AdJsonParseException("(Default)Fail to parse new data from server,please contact with server developer about " + Ad.class.getName() + "'s json format.", e);
                    }
                } else {
                    LogUtils.debug(TAG, "(Default)请求广告失败");
                }
            }

            // No default data or an empty default list throws instead of returning, so a caller
            // using this as its fallback fails too.
            if (ad == null || CommonUtils.isEmptyCollection(ad.getList())) {
                // 默认广告列表也为空，抛出异常
                LogUtils.debug(TAG, "(Default)列表是空，报错");

                throw new DefaultAdListNotFoundException();
            } else {
                for (int i = 0; i < ad.getList().size(); i++) {
                    AdItem item = ad.getList().get(i);

                    // 如果过滤器提供者（为空）直接放行（永远不过滤），否则分别过滤之
                    boolean filteredOut = false;
                    if (filterProvider != null && !CommonUtils.isEmptyCollection(filterProvider.getFilters())) {
                        for (AdOptions.AdItemFilter filter : filterProvider.getFilters()) {
                            // 只要有一个过滤器命中
                            if (filteredOut = filter.doFilter(item)) {
                                break;
                            }
                        }
                    }

                    if (filteredOut) {
                        ad.getList().remove(i);

                        LogUtils.debug(TAG, "(Default)Remove ad item: " + item.getAdvertId());

                        // 当前的i也处理完了，向前走一个，而且也不加载了！
                        i--;
                    } else {
                        // 加载图片资源
                        String imageUrl = item.getImageUrl();
                        LogUtils.debug(TAG, "(Default)Get ad image url : " + imageUrl);

                        // Default items are only filtered and downloaded, with no proxy handling.
                        // Any exception from the download becomes DefaultAdListNotFoundException,
                        // so one bad image discards the whole default list.
                        try {
                            LogUtils.debug(TAG, "开始下载图片");

                            AdLoader.downloadImageSyn(item, imageUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new DefaultAdListNotFoundException();
                        }
                    }
                }

                // Filtering can empty a list that arrived non-empty, and that is reported with the
                // same exception.
                if (CommonUtils.isEmptyCollection(ad.getList())) {
                    LogUtils.debug(TAG, "(Default)根据条件移除所有列表，列表是空，报错");
                    throw new DefaultAdListNotFoundException();
                }

                // 完整加载了，如果artifact不存在，设置给配置
                if (options.getAdArtifact() == null) {
                    options.setAdArtifact(new AdOptions.AdArtifact(options));

                    LogUtils.debug(TAG, "(Default)Create artifact for ad " + adId);
                }

                // 设置source的默认显示时间
                options.getAdArtifact().setDefaultFetchTimeMs(System.currentTimeMillis());

                // 设置默认广告
                options.getAdArtifact().setDefaultAd(ad);

                LogUtils.debug(TAG, "(Default)Load " + adId + " finish normal,set showTime " + options.getAdArtifact().getDefaultFetchTimeMs());
            }
        }

        return ad;
    }

    /**
     * 持久化广告数据
     *
     * @param options this options
     * @param adId    this adId
     * @param entity  this advertEntity
     * @param ad      this ad
     */
    private static void persistAd(AdOptions options, int adId, AdvertEntity entity, Ad ad) {
        // 更新本地缓存
        entity.setDefaultAd(false);
        // Marked non-default before the insert-or-update, matching the read with false in
        // loadAdSync.
        AdvertDbUtils.insertOrUpdateAdvertEntity(entity);

        LogUtils.debug(TAG, "Persist " + adId + " finish");
    }

    /**
     * 持久化默认广告数据
     *
     * @param options this options
     * @param adId    this adId
     * @param entity  this advertEntity
     * @param ad      this ad
     */
    private static void persistDefaultAd(AdOptions options, int adId, AdvertEntity entity, Ad ad) {
        // 更新本地缓存
        entity.setDefaultAd(true);
        // Marked default before the insert-or-update, matching the read with true in
        // loadDefaultAdSyn.
        AdvertDbUtils.insertOrUpdateAdvertEntity(entity);

        LogUtils.debug(TAG, "(Default)Persist " + adId + " finish");

    }

    /**
     * 发送请求，请求广告数据，并封装为 实体类
     *
     * @param adId      this adId
     * @param options   this options
     * @param isDefault is it a default ad
     * @return {@link AdvertEntity} 发生错误，或者不成功的时候，会返回null
     */
    private static AdvertEntity requestAdvert(int adId, AdOptions options, boolean isDefault) {
        AdvertEntity entity = null;
        // The debug text replaces only non-default requests; default requests always go to the
        // network.
        boolean debug789 = ConfigInitializer.debug && debug789AdJson != null && !isDefault;
        if (debug789) {
            LogUtils.error(TAG, "---------------当前处于返回debug数据状态！！！！----------------");
            entity = new AdvertEntity();
            entity.setSpaceId(adId);
            entity.setAdvertData(debug789AdJson);
            entity.setCheckTime(10001000L);
            entity.setExpiredTime(10001000L);
            entity.setCreateTime(System.currentTimeMillis());
        } else {
            String title = isDefault ? "默认" : "原始";

            // 统计
            AdvertUtils.StatisticsEvent("请求" + title + "广告数据", adId, null);

            // The domain plus either the default path or the normal path, followed by ?adid= and
            // the common parameters from appendParams.
            String url = isDefault ?
                    options.getInterfaceDomain() + options.getInterfaceDefaultAd() :
                    options.getInterfaceDomain() + options.getInterfaceAd();

            try {
                // 拼接URL
                StringBuilder httpUrl = new StringBuilder(url);
                httpUrl.append("?adid=").append(adId);
                // 封装参数
                UrlParamUtils.appendParams(httpUrl, "4.3", null, true, null);

                LogUtils.debug(TAG, "请求" + title + "广告URL：" + httpUrl.toString());

                // 请求数据
                String result = HttpUtils.httpGet(httpUrl.toString());

                LogUtils.debug(TAG, "请求" + title + "广告结果：" + result);

                // 转换为 JSONObject
                JSONObject resultJson = new JSONObject(result);
                if (resultJson.optBoolean("success")) {
                    // 统计
                    AdvertUtils.StatisticsEvent("请求" + title + "广告数据成功", adId, null);

                    long currentTimeMillis = System.currentTimeMillis();
                    // Both times arrive in seconds and become absolute millisecond times. Example:
                    // checkTime 300 at time T gives T + 300000, so the database copy is used for
                    // five minutes. A value of 0 or less is stored unchanged, so a stored check
                    // time of 0 makes every later read refetch.
                    long cacheTime = resultJson.optLong("cacheTime") * 1000;
                    long checkTime = resultJson.optLong("checkTime") * 1000;

                    // 成功创建广告对象
                    long expiredTime = cacheTime > 0 ? (currentTimeMillis + cacheTime) : cacheTime;
                    long check = checkTime > 0 ? (currentTimeMillis + checkTime) : checkTime;

                    entity = new AdvertEntity();

                    entity.setSpaceId(adId);
                    entity.setAdvertData(result);
                    entity.setCheckTime(check);
                    entity.setCreateTime(currentTimeMillis);
                    entity.setExpiredTime(expiredTime);
                } else {
                    // 统计
                    AdvertUtils.StatisticsEvent("请求" + title + "广告失败（success=false）", adId, null);
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (CommonUtils.isNetworkConnected()) {
                    AdvertUtils.StatisticsEvent("有网请求" + title + "广告失败", adId, e);
                } else {
                    AdvertUtils.StatisticsEvent("无网请求" + title + "广告失败", adId, e);
                }
            }
        }
        return entity;
    }

    /**
     * 重置失败次数
     *
     * @param options AdOption
     */
    static void resetFail(AdOptions options) {
        // Clearing both maps lets shouldReq start counting afresh from the next failure.
        FAIL_MAP.remove(options.getAdId());
        FAIL_REQ_TIME_MAP.remove(options.getAdId());
        LogUtils.info(TAG, "loaderxx 清空广告  " + options.getAdId() + "的失败请求次数");
    }

    /**
     * 是否应该请求广告
     *
     * @param options 广告配置
     * @return 是否应该请求广告
     */
    static boolean shouldReq(AdOptions options) {
        // Denies a request only while failures exceed the maximum and the latest failure is at
        // most cacheLongMs old. retryWindowPassed is true when that window has passed, and a
        // missing failure time counts as 0, i.e. the window has passed. Example: max 3 and
        // cacheLongMs 60000: after the 4th failure requests are refused for 60 s, then one attempt
        // is allowed. Another failure refreshes the time and refuses again.
        boolean reqMoreThanCount = getTryTimes(options) > options.getMaxTryReqCountDuringCache();

        Long failTime = FAIL_REQ_TIME_MAP.get(options.getAdId());
        if (failTime == null) {
            failTime = 0L;
        }
        boolean retryWindowPassed = (System.currentTimeMillis() - failTime) > options
                .getCacheLongMs();


        if (retryWindowPassed && reqMoreThanCount) {
            LogUtils.info(TAG, "loaderxx 超过缓存时间" + options.getCacheLongMs() + "，给他一次尝试机会：" + options.getAdId());

            return true;
        } else if (!retryWindowPassed && reqMoreThanCount) {
            LogUtils.info(TAG, "loaderxx 超过最多次数，还在缓存内，不让尝试");

            return false;
        } else {
            LogUtils.info(TAG, "loaderxx 未超过最多次数，让尝试");

            return true;
        }
    }

    /**
     * Plain counter without locking of its own; LoadAdTask changes it only inside synchronized
     * (requestLock), and also uses the object as the monitor that runs tasks for one ad id in
     * turn.
     */
    static class Lock {

        int count = 0;

        int increaseAndGet() {
            count++;
            return count;
        }

        int decreaseAndGet() {
            count--;
            return count;
        }
    }

}

/*
 * Sends ad view and click statistics over HTTP to the platform, third parties and proxy sources,
 * keeping database records that are uploaded later. A view runs through trackViewStatisticsUrl in
 * order: platform online hit, optional offline record, upload of stored platform records,
 * third-party URLs, then proxy view URLs. A click only hits proxy click URLs. Failures are caught
 * and reported through AdvertUtils.StatisticsEvent, with a separate message when there is no
 * network. The synchronized methods share the class lock, so the nested calls made from
 * trackViewStatisticsUrl re-enter it.
 */
package cn.callalin.android.sdk.advert.track;

import cn.callalin.android.core.utils.UrlParamUtils;
import cn.callalin.android.core.utils.HttpUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.CommonUtils;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemOutsideStatistics;
import cn.callalin.android.sdk.advert.bean.AdItemProxy;
import cn.callalin.android.sdk.advert.db.entity.OfflineStatisticsEntity;
import cn.callalin.android.sdk.advert.db.entity.OutSideOfflineStatistics;
import cn.callalin.android.sdk.advert.db.utils.AdvertDbUtils;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

public class TrackUtils {

	/**
	 * 处理第三方统计数据
	 * 
	 * @param data
	 */
	private static void handleOutsideTrackData(OutsideStatisticsData data) {
		// Only the exact string "2" selects simulate mode. trackOutsideUrl builds the mode with +
		// "", so a null mode becomes "null" and takes the normal path.
		boolean simulate = "2".equals(data.getTrackMode());
		LogUtils.info("adsdk", "开始第三方统计： " + simulate);
		// In normal mode the offline URL is stored before the online send. In simulate mode it is
		// stored only when the online send fails. In either case the stored row is then sent by
		// the sendOutsideOfflineUrl call at the end of trackOutsideUrl.
		if (!simulate) {
			if (CommonUtils.isNotEmpty(data.getOfflineTrack())) {
				LogUtils.info("adsdk", "插入第三方离线数据");
				AdvertDbUtils.insertOutsideOfflineTrackData(data.getOfflineTrack());
			}
		}
		sendOutsideOnlineUrl(data, simulate);
	}

	/**
	 * 发送离线统计数据和第三方离线数据
	 */
	public static void sendOfflineTrackDatas() {
		trackCallalinOfflineUrl();
		sendOutsideOfflineUrl();
	}

	/**
	 * 发送第三方离线数据
	 */
	private static void sendOutsideOfflineUrl() {
		LogUtils.info("adsdk", "开始发送第三方离线统计");
		List<OutSideOfflineStatistics> offlineRows = AdvertDbUtils.getOutsideOfflineTrackDatas();
		// 记录发送成功的离线
		List<Long> sentIds = new ArrayList<Long>();
		for (OutSideOfflineStatistics row : offlineRows) {
			boolean isSuccess = sendTrackUrl(row.getTrackUrl(), true);
			LogUtils.info("adsdk", "发送第三方离线统计---url: " + row.getTrackUrl() + "---result: " + isSuccess);
			if (isSuccess) {
				sentIds.add(row.getId());
			}
		}
		// Only rows whose send returned true are deleted, so a failed row stays stored and is
		// retried on the next call.
		AdvertDbUtils.deleteOutsideOfflineTrackDatas(sentIds);
	}

	/**
	 * 发送第三方在线数据
	 * 
	 * @param data
	 * @param simulate
	 */
	private static void sendOutsideOnlineUrl(OutsideStatisticsData data, boolean simulate) {
		boolean isSuccess = sendTrackUrl(data.getOnlineTrack(), false);
		LogUtils.info("adsdk", "发送第三方在线统计： " + isSuccess);
		// A failure matters only in simulate mode, where the offline URL becomes the stored
		// fallback; in normal mode handleOutsideTrackData has already stored it.
		if (!isSuccess) {
			if (simulate) {
				if (CommonUtils.isNotEmpty(data.getOfflineTrack())) {
					AdvertDbUtils.insertOutsideOfflineTrackData(data.getOfflineTrack());
				}
			}
		}
	}

	/**
	 * 发送url
	 * 
	 * @param url
	 * @param isOffline
	 *            是否离线发送
	 * @return
	 */
	private static boolean sendTrackUrl(String url, boolean isOffline) {
		boolean isSuccess = false;
		if (!CommonUtils.isEmpty(url)) {
			try {
				HttpResponse resp = ((HttpClient) HttpUtils.getHttpClient()).execute(new HttpGet(url));
				// An empty URL sends nothing, and any status other than 200, for example 204,
				// counts as failure; for an offline row this leaves the row stored.
				if (resp.getStatusLine().getStatusCode() == 200) {
					isSuccess = true;
				} else {
					if (isOffline) {
						AdvertUtils.StatisticsEvent("发送第三方离线展示统计失败", -1, null);
					} else {
						AdvertUtils.StatisticsEvent("发送第三方在线展示统计失败", -1, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A thrown request is reported by network availability at the time of the catch,
				// as either a general failure or a no-network failure.
				if (CommonUtils.isNetworkAvailable()) {
					if (isOffline) {
						AdvertUtils.StatisticsEvent("发送第三方离线展示统计失败", -1, null);
					} else {
						AdvertUtils.StatisticsEvent("发送第三方在线展示统计失败", -1, null);
					}
				} else {
					if (isOffline) {
						AdvertUtils.StatisticsEvent("无网络导致发送第三方离线展示统计失败", -1, null);
					} else {
						AdvertUtils.StatisticsEvent("无网络导致发送第三方在线展示统计失败", -1, null);
					}
				}
			}
		}

		return isSuccess;
	}

	/**
	 * 统计点击
	 * 
	 * @param adItem
	 */
	static void trackClickStatisticsUrl(AdItem adItem) {
		AdItemProxy proxy = (AdItemProxy) adItem.getExtra("proxy");
		if (proxy != null) {
			// 发送第三方点击统计
			List<String> clickTrackUrls = proxy.getClickTrackUrls();
			// Each click URL is requested on its own. A failure is reported with the advert id and
			// the loop moves on to the next URL; nothing is stored for retry.
			if (clickTrackUrls != null && clickTrackUrls.size() != 0) {
				for (int i = 0; i < clickTrackUrls.size(); i++) {
					String url = clickTrackUrls.get(i);
					try {
						HttpUtils.httpGet(url);
					} catch (Exception e) {
						if (CommonUtils.isNetworkAvailable()) {
							AdvertUtils.StatisticsEvent("第三方广告点击统计失败", adItem.getAdvertId(), e);
						} else {
							AdvertUtils.StatisticsEvent("无网络导致第三方广告点击统计失败", adItem.getAdvertId(), e);
						}
					}
				}
			}
		}
	}

	private static void trackCallalinOfflineDatas(List<OfflineStatisticsEntity> entities) {
		// Starts at -1 and after the loop holds the space id of the last entity, which is only
		// used to label failure events.
		int spaceId = -1;
		if (CommonUtils.isNotEmptyList(entities)) {
			try {
				JSONArray jsonArray = new JSONArray();
				StringBuilder builder = new StringBuilder();
				builder.append("http://stats.example/api/open/advert-sdk/offline.htm");
				UrlParamUtils.appendCommonParams(builder, "4.3", null, true, null);
				for (OfflineStatisticsEntity entity : entities) {
					// 此处取出spaceId只是为了方便统计，
					spaceId = entity.getSpaceId();
					JSONObject json = new JSONObject();
					json.put("time", entity.getOfflineTime());
					json.put("spaceid", entity.getSpaceId());
					json.put("advertid", entity.getAdvertId());
					json.put("resourceid", entity.getResourceId());
					jsonArray.put(json);
				}
				LogUtils.info("adsdk", "平台离线统计数据：" + jsonArray.toString());

				String result = HttpUtils.httpPost(builder.toString(), jsonArray.toString());
				JSONObject obj = new JSONObject(result);
				LogUtils.info("adsdk", "平台离线统计展示返回值：" + obj.toString());
				// A true success flag in the JSON reply clears the stored platform records. Any
				// other reply keeps them for the next upload, and a reply that is not JSON throws
				// into the catch below.
				if (obj.optBoolean("success")) {
					AdvertDbUtils.clearOfflineEntityDatas();
				} else {
					AdvertUtils.StatisticsEvent("平台离线统计服务器接收失败", spaceId, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (CommonUtils.isNetworkAvailable()) {
					AdvertUtils.StatisticsEvent("平台离线统计发送失败", spaceId, e);
				} else {
					AdvertUtils.StatisticsEvent("无网络导致平台离线统计发送失败", spaceId, e);
				}
			}
		}
	}

	/**
	 * 发送离线统计数据
	 */
	private static synchronized void trackCallalinOfflineUrl() {
		LogUtils.info("adsdk", "开始平台离线统计");
		List<OfflineStatisticsEntity> entities = AdvertDbUtils.getOfflineEntityList();
		trackCallalinOfflineDatas(entities);
	}

	/**
	 * 第三方统计展示
	 * 
	 * @param outsideStatistics
	 */
	private static synchronized void trackOutsideUrl(List<AdItemOutsideStatistics> outsideStatistics) {
		LogUtils.info("adsdk", "开始第三方统计展示");
		if (CommonUtils.isNotEmptyList(outsideStatistics)) {
			for (AdItemOutsideStatistics statistics : outsideStatistics) {
				OutsideStatisticsData data = new OutsideStatisticsData();
				data.setOfflineTrack(statistics.getOfflineTrack());
				data.setOnlineTrack(statistics.getOnlineTrack());
				data.setTrackMode(statistics.getTrackMode() + "");
				handleOutsideTrackData(data);
			}
		}
		// Runs even when the list is empty, so each view also retries third-party offline rows
		// left from earlier attempts.
		sendOutsideOfflineUrl();
	}

	private static void trackProxyUrls(List<String> urls) {
		LogUtils.debug("adsdk", "开始代理广告展示统计");
		if (urls != null) {
			try {
				if (urls.size() > 0) {
					LogUtils.debug("adsdk", "代理广告展示统计数据非空");
					for (int i = 0; i < urls.size(); i++) {
						// This catch handles an IOException for one URL so the remaining URLs are
						// still sent; any other exception reaches the outer catch and ends the
						// loop.
						try {
							String url = urls.get(i);
							HttpUtils.httpGet(url);
							LogUtils.info("adsdk", "统计Proxy展示url成功：" + url);
						} catch (IOException e) {
							e.printStackTrace();
							if (CommonUtils.isNetworkAvailable()) {
								AdvertUtils.StatisticsEvent("代理广告展示统计失败", -1, null);
							} else {
								AdvertUtils.StatisticsEvent("无网络导致代理广告展示统计失败", -1, null);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				AdvertUtils.StatisticsEvent("代理广告展示统计失败", -1, e);
			}
		}
	}

	/**
	 * 统计展示
	 * 
	 * @param spaceId
	 * @param isOnline
	 * @param adItem
	 */
	static synchronized void trackViewStatisticsUrl(int spaceId, boolean isOnline, AdItem adItem) {
		try {
			AdvertUtils.StatisticsEvent("展示成功，发送统计", spaceId, null);
			LogUtils.info("adsdk", "开始统计展示");
			LogUtils.info("adsdk",
					"展示平台在线统计: "
							+ HttpUtils.httpGet(AdvertUtils.buildTrackUrl(adItem.getTrack(), TrackType.View, "")));
		} catch (Exception e) {
			// A failed platform online hit is only reported; the offline record, upload,
			// third-party and proxy steps below still run.
			if (CommonUtils.isNetworkAvailable()) {
				AdvertUtils.StatisticsEvent("在线展示统计失败", spaceId, e);
			} else {
				AdvertUtils.StatisticsEvent("无网络导致在线展示统计失败", spaceId, e);
			}
			e.printStackTrace();
		}

		// 插入离线数据库
		if (isOnline) {
			LogUtils.info("adsdk", "需要平台离线统计,插入数据库");
			OfflineStatisticsEntity report = new OfflineStatisticsEntity();
			report.setSpaceId(spaceId);
			report.setResourceId(adItem.getResourceId() + "");
			report.setAdvertId(adItem.getAdvertId() + "");
			report.setOfflineTime(System.currentTimeMillis());
			AdvertDbUtils.insertOfflineEntity(report);
		}
		// 发送离线统计
		trackCallalinOfflineUrl();

		// 第三方统计
		trackOutsideUrl(adItem.getOutsideStatistics());

		// 代理广告统计
		if (adItem.isProxyAd()) {
			AdItemProxy proxy = (AdItemProxy) adItem.getExtra("proxy");
			if (proxy != null) {
				trackProxyUrls(proxy.getViewTrackUrls());
			}
		}
	}

}

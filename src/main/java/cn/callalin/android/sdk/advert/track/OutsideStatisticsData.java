package cn.callalin.android.sdk.advert.track;

/**
 * Per-send holder built in trackOutsideUrl. A trackMode of exactly "2" selects the simulate path
 * in handleOutsideTrackData.
 */
public class OutsideStatisticsData {

	/**
	 * 离线统计url
	 */
	String offlineTrack;

	/**
	 * 在线统计url
	 */
	String onlineTrack;

	/**
	 * 统计模式
	 */
	String trackMode;

	public String getOfflineTrack() {
		return offlineTrack;
	}

	public String getOnlineTrack() {
		return onlineTrack;
	}

	public String getTrackMode() {
		return trackMode;
	}

	public void setOfflineTrack(String offlineTrack) {
		this.offlineTrack = offlineTrack;
	}

	public void setOnlineTrack(String onlineTrack) {
		this.onlineTrack = onlineTrack;
	}

	public void setTrackMode(String trackMode) {
		this.trackMode = trackMode;
	}

}

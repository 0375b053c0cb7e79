/*
 * Holds two flags saying whether an ad's views and clicks should be tracked. Both are false unless
 * the two-argument constructor or the setters set them.
 */
package cn.callalin.android.sdk.advert.track;

import cn.callalin.android.sdk.advert.ad.Copyable;

/**
 * 统计相关参数
 */
public class AdvertTrackOptions implements Copyable<AdvertTrackOptions> {

	/**
	 * 是否统计展示
	 */
	private boolean trackView;
	
	/**
	 * 是否统计点击
	 */
	private boolean trackClick;
	
	public AdvertTrackOptions() {
		super();
	}
	
	public AdvertTrackOptions(boolean trackView, boolean trackClick) {
		super();
		this.trackView = trackView;
		this.trackClick = trackClick;
	}

	/**
	 * Copies from this object into the given one, so the argument is the target and must not be
	 * null.
	 */
	@Override
	public void copy(AdvertTrackOptions options) {
		options.setTrackClick(this.trackClick);
		options.setTrackView(this.trackView);
	}

	public boolean isTrackClick() {
		return this.trackClick;
	}

	public boolean isTrackView() {
		return this.trackView;
	}

	public void setTrackClick(boolean trackClick) {
		this.trackClick = trackClick;
	}

	public void setTrackView(boolean trackView) {
		this.trackView = trackView;
	}

}

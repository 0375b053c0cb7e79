package cn.callalin.android.sdk.advert.ad;

/**
 * Copies this object's settings into another of its kind.
 */
public interface Copyable<T> {
	void copy(T target);
}

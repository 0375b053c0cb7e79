package cn.callalin.android.common.helper;

/**
 * 定位结果对象，装载百度api得到的结果
 *
 */
public final class LocationResult {
    // 当前定位是否有效
    public boolean valid;
    // 经度
    public double longitude;
    // 纬度
    public double latitude;
    // 地理位置范围
    public double radius;
}

/*
 * Plain mutable holder for a city name and coordinates; until the setters run, cityName is null
 * and both coordinates are 0.0.
 */
package cn.callalin.android.core.location;

/**
 * 城市和经纬度
 */
public class LocationInfo {
    private String cityName;
    private double latitude;
    private double longitude;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

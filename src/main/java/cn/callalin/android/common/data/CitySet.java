/*
 * Holds a city name and an optional list of city names, and can be passed as a Parcelable or a
 * Serializable. The parcel layout is the name, then a count, then that many strings. writeToParcel
 * and the Parcel constructor must write and read this layout in the same order.
 */
package cn.callalin.android.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.common.helper.HelperUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CitySet implements Parcelable, Serializable {

    public final static Parcelable.Creator CREATOR = new CitySetCreator();
    private String city;

    private List cities;

    public CitySet() {
    }

    CitySet(Parcel parcel) {
        city = parcel.readString();
        int size = parcel.readInt();
        // A zero count leaves cities null rather than creating an empty list.
        if (size > 0) {
            cities = new ArrayList();
            for (int i = 0; i < size; i++)
                cities.add(parcel.readString());
        }
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String aCity) {
        city = aCity;
    }

    public final void setCities(List someCities) {
        cities = someCities;
    }

    public final List getCities() {
        return cities;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return (new StringBuilder(String.valueOf(city))).append(":").append(cities).toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(city);
        if (HelperUtils.isEmpty(cities)) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(cities.size());
        String name;
        for (Iterator iterator = cities.iterator(); iterator.hasNext(); ) {
            // Every element must be a String; any other type fails this cast with
            // ClassCastException.
            name = (String) iterator.next();
            parcel.writeString(name);
        }
    }
}

/*
 * Parcelable creator that rebuilds a CitySet from a parcel and allocates typed CitySet arrays when
 * unparceling.
 */
package cn.callalin.android.common.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CitySetCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        return new CitySet(parcel);
    }

    public final Object[] newArray(int size) {
        return new CitySet[size];
    }
}

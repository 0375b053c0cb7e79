/*
 * Immutable quote plan passed between components as a Parcelable. writeToParcel writes the four
 * fields in a fixed order, and CREATOR reads them back in that same order through the constructor.
 */
package cn.callalin.android.common.chexian;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个投保方案：名称、明细、市场价和实际价（元）。
 */
public class CheXianDataItem implements Parcelable {
    private final String title;
    private final String detail;
    private final int marketPrice;
    private final int actualPrice;

    public CheXianDataItem(String title, String detail, int marketPrice, int actualPrice) {
        this.title = title;
        this.detail = detail;
        this.marketPrice = marketPrice;
        this.actualPrice = actualPrice;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public int getActualPrice() {
        return actualPrice;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in createFromParcel: two strings, then the
        // market price, then the actual price. Reordering either side swaps the values.
        dest.writeString(title);
        dest.writeString(detail);
        dest.writeInt(marketPrice);
        dest.writeInt(actualPrice);
    }

    public static final Creator<CheXianDataItem> CREATOR = new Creator<CheXianDataItem>() {
        @Override
        public CheXianDataItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order: title,
            // detail, marketPrice, then actualPrice.
            return new CheXianDataItem(in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public CheXianDataItem[] newArray(int size) {
            return new CheXianDataItem[size];
        }
    };
}

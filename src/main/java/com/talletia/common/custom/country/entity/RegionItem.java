/*
 * Pairs a display name with a country code. It is Parcelable so it can be written into an Android
 * Parcel, and Comparable so lists of items sort by name.
 */
package com.talletia.common.custom.country.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RegionItem implements Parcelable, Comparable<RegionItem> {
    public static final Parcelable.Creator<RegionItem> CREATOR = new Parcelable.Creator<RegionItem>() {
        @Override
        public RegionItem createFromParcel(Parcel parcel) {
            RegionItem regionItem = new RegionItem();
            regionItem.name = parcel.readString();
            regionItem.countryCode = parcel.readString();
            return regionItem;
        }

        @Override
        public RegionItem[] newArray(int size) {
            return new RegionItem[size];
        }
    };
    public String countryCode;
    public String name;

    public RegionItem() {
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getName() {
        return this.name;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(@NonNull RegionItem regionItem) {
        // Orders by String.compareTo on name alone, so the order is case-sensitive by UTF-16 code
        // unit and ignores countryCode. A null name on either side throws NullPointerException.
        return this.name.compareTo(regionItem.name);
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.countryCode);
    }
}

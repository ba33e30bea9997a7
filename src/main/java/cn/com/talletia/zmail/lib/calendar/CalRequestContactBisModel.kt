/*
 * Carries eight string fields across Android process and component boundaries as a Parcelable. The
 * secondary constructor and writeToParcel must handle the fields in the same order, and CREATOR
 * uses that constructor to rebuild instances.
 */
package cn.com.talletia.zmail.lib.calendar

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 日历联系人数据类
 */
@Keep
data class CalRequestContactBisModel(val UNO:String,
                                     val N : String,
                                     val Y : String,
                                     val E : String,
                                     val P:String,
                                     val T:String,
                                     val TE:String,
                                     val F : String
):Parcelable{
    /**
     * Reads the strings in the same order writeToParcel wrote them. A null read turns into the
     * text "null" through toString(), so every field ends up non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString()) {
    }

    /**
     * The order here must stay in step with the parcel constructor, because adding or moving a
     * field on only one side shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(UNO)
        parcel.writeString(N)
        parcel.writeString(Y)
        parcel.writeString(E)
        parcel.writeString(P)
        parcel.writeString(T)
        parcel.writeString(TE)
        parcel.writeString(F)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "CalRequestContactBisModel(UNO=$UNO, N=$N, Y=$Y, E=$E, P=$P, T=$T, TE=$TE, F=$F)"
    }

    /**
     * Android finds the rebuild logic through this CREATOR companion, which hands the parcel to
     * the reading constructor.
     */
    companion object CREATOR : Parcelable.Creator<CalRequestContactBisModel> {
        override fun createFromParcel(parcel: Parcel): CalRequestContactBisModel {
            return CalRequestContactBisModel(parcel)
        }

        override fun newArray(size: Int): Array<CalRequestContactBisModel?> {
            return arrayOfNulls(size)
        }
    }



}

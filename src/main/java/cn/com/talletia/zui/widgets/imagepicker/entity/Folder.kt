/*
 * Holds a named group of Media items plus a separately kept count, and flattens them into a Parcel
 * so they can pass between Android components. writeToParcel and the Parcel constructor must use
 * the same field order.
 */
package cn.com.talletia.zui.widgets.imagepicker.entity

import android.os.Parcel
import android.os.Parcelable

class Folder : Parcelable {
    var name: String? = null
    var medias = ArrayList<Media>()
    var count = 0
    /**
     * Appends only; count is not changed here, so callers set it themselves.
     */
    fun addMedias(media: Media) {
        medias.add(media)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(count)
        dest.writeTypedList(medias)
    }

    /**
     * Reads name, count, then the list through Media.CREATOR, matching the write order above.
     */
    constructor(parcel: Parcel) {
        name = parcel.readString()
        count = parcel.readInt()
        medias = parcel.createTypedArrayList(Media.CREATOR) as ArrayList<Media>
    }

    constructor(name: String?) {
        this.name = name
    }

    companion object CREATOR : Parcelable.Creator<Folder> {
        override fun createFromParcel(parcel: Parcel): Folder {
            return Folder(parcel)
        }

        override fun newArray(size: Int): Array<Folder?> {
            return arrayOfNulls(size)
        }
    }
}

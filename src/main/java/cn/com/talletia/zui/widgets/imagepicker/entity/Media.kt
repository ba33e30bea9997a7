/*
 * Describes one media item (path, name, time, type code, size, id and parent directory) and makes
 * it Parcelable so it can travel in Intents or Bundles.
 */
package cn.com.talletia.zui.widgets.imagepicker.entity

import android.os.Parcel
import android.os.Parcelable

class Media(
    var path: String,
    var name: String,
    var time: Long,
    var mediaType: Int,
    var size: Long,
    var id: Int,
    var parentDir: String?
) : Parcelable {

    /**
     * Reads values in the exact sequence writeToParcel writes them; a null path or name comes back
     * as the text "null" through toString(), while parentDir stays nullable.
     */
    constructor(`in`: Parcel) : this(
        `in`.readString().toString(),
        `in`.readString().toString(),
        `in`.readLong(),
        `in`.readInt(),
        `in`.readLong(),
        `in`.readInt(),
        `in`.readString()
    )

    /**
     * Order must match the Parcel constructor, since a Parcel has no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(name)
        dest.writeLong(time)
        dest.writeInt(mediaType)
        dest.writeLong(size)
        dest.writeInt(id)
        dest.writeString(parentDir)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {
            return Media(parcel)
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }
}

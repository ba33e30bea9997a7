/*
 * Stores an election result identified by type and id, made parcelable by `@Parcelize` from its
 * constructor properties. It also gives an uppercase first letter to use as an index title.
 */
package cn.com.talletia.app.base.data.api.model

import android.os.Parcelable
import android.text.TextUtils
import cn.com.talletia.framework.data.utils.Languages
import kotlinx.android.parcel.Parcelize
import java.util.Locale

@Parcelize
internal open class ElectionResultParcelable(
		val type: Int,
		val id: String,
		val name: String,
		val iconUrl: String?,
		val extrasJson: String?
): Parcelable, IElectionResultParcelable {


	/**
	 * Only type and id decide equality, so results with the same pair but a different name or icon
	 * are equal. `hashCode` uses the same two fields: type 2 with id "a" gives 31*2+97 = 159.
	 */
	override fun equals(other: Any?): Boolean {
		if (other != null && other is ElectionResultParcelable){
			return other.type == type && id == other.id
		}
		return false
	}

	override fun hashCode(): Int {
		return 31 * type + id.hashCode()
	}

	override val indexTitle: String?
		get() {

			val characterParser = CharacterParser.getInstance()
			// In Chinese, takes the first character of `getSelling(name)`. Otherwise it takes the
			// first character of the name, or "" when the name is empty. Both are uppercased in
			// the default locale.
			return if (Languages.isChinese()) {
				val selling = characterParser.getSelling(name)
				selling.substring(0, 1).uppercase(Locale.getDefault())
			} else {
				if(TextUtils.isEmpty(name)){
					""
				}else{
					name.substring(0, 1).uppercase(Locale.getDefault())
				}
			}
		}

	override fun toString(): String {
		return "ElectionResultParcelable{" +
				"type=" + type +
				", id='" + id + '\'' +
				", name='" + name + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", extrasJson='" + extrasJson + '\'' +
				'}'
	}


}

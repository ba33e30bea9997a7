/*
 * Holds one contact entry for an employee: number parts, a type code, country names and
 * created/updated timestamps. It can be passed between Android components as a Parcelable.
 * `writeToParcel` writes the fields in a fixed order, the Parcel constructor reads them back in
 * that same order, and `CREATOR` calls that constructor. The `is…` checks compare `infoType` with
 * the string codes in the companion.
 */
package cn.com.talletia.app.base.data.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 联系人详细信息
 */
class ContactDetailInfo() : Parcelable {

	var id: String?= null
	var employeeShortId: String? = null
	/**
	 * 员工帐号
	 */
	var employeeFullId: String? = null

	/**
	 * 信息类型：
	 * <p>{@link ContactDetailInfo#INFOTYPE_FAX}</p>
	 * <p>{@link ContactDetailInfo#INFOTYPE_MOBILEPHONE}</p>
	 * <p>{@link ContactDetailInfo#INFOTYPE_TELINNER}</p>
	 * <p>{@link ContactDetailInfo#INFOTYPE_TELOUT}</p>
	 */
	var infoType: String? = null

	/**
	 * 国家代码
	 */
	var countryCode: String? = null

	/**
	 * 国家号码
	 */
	var countryNum: String? = null

	/**
	 * 城市代码
	 */
	var cityCode: String? = null

	/**
	 * 主要号码
	 */
	var mainNumber: String? = null

	/**
	 * 创建日期
	 */
	var createdDate: Long? = 0

	/**
	 * 修改日期
	 */
	var updatedDate: Long? = 0
	/**
	 * 国家中文名
	 */
	var countryChName : String? = null
	/**
	 * 国家英文名
	 */
	var countryEnName : String? = null

	/**
	 * Must mirror the write order field for field; adding or moving a field means changing both
	 * sides. Dates come back as non-null longs, so a date that was null is read as 0.
	 */
	constructor(parcel: Parcel) : this() {
		id = parcel.readString()
		employeeShortId = parcel.readString()
		employeeFullId = parcel.readString()
		infoType = parcel.readString()
		countryCode = parcel.readString()
		countryNum = parcel.readString()
		cityCode = parcel.readString()
		mainNumber = parcel.readString()
		createdDate = parcel.readLong()
		updatedDate = parcel.readLong()
		countryChName = parcel.readString()
		countryEnName = parcel.readString()
	}

	/**
	 * 是否是内线号码
	 */
	fun isInLineNumber(): Boolean {
		// A null `infoType` makes this check, and the other two type checks, return false.
		return INFOTYPE_TELINNER == infoType
	}

	fun isMobilePhone(): Boolean {
		return infoType == INFOTYPE_MOBILEPHONE
	}

	/**
	 * 是否是外线号码
	 */
	fun isOutLineNumber(): Boolean {
		return INFOTYPE_TELOUT == infoType
	}

	override fun toString(): String {
		return "ContactDetailInfo(id=$id, employeeShortId=$employeeShortId, employeeFullId=$employeeFullId, infoType=$infoType, countryCode=$countryCode, countryNum=$countryNum, cityCode=$cityCode, mainNumber=$mainNumber, createdDate=$createdDate, updatedDate=$updatedDate, countryChName=$countryChName, countryEnName=$countryEnName)"
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(id)
		dest.writeString(employeeShortId)
		dest.writeString(employeeFullId)
		dest.writeString(infoType)
		dest.writeString(countryCode)
		dest.writeString(countryNum)
		dest.writeString(cityCode)
		dest.writeString(mainNumber)
		// The parcel cannot hold a null long, so a null date is written as 0.
		dest.writeLong(createdDate ?: 0)
		dest.writeLong(updatedDate ?: 0)
		dest.writeString(countryChName)
		dest.writeString(countryEnName)
	}

	/**
	 * Returns 0 because the object carries no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	companion object {

		/**
		 * 电话号码（外线）
		 */
		val INFOTYPE_TELOUT = "4"

		/**
		 * 电话号码（内线）
		 */
		val INFOTYPE_TELINNER = "3"

		/**
		 * 移动电话
		 */
		val INFOTYPE_MOBILEPHONE = "2"

		/**
		 * 传真
		 */
		val INFOTYPE_FAX = "1"

		@JvmField
		val CREATOR = object : Parcelable.Creator<ContactDetailInfo> {
			override fun createFromParcel(parcel: Parcel): ContactDetailInfo {
				return ContactDetailInfo(parcel)
			}

			override fun newArray(size: Int): Array<ContactDetailInfo?> {
				// Returns an array of the requested size with every slot null.
				return arrayOfNulls(size)
			}
		}
	}


}

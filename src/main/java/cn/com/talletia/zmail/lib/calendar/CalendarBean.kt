/*
 * A serializable, mutable holder for one calendar entry. equals and hashCode compare title, the
 * three dates and dataType but leave out BID, so entries that differ only in BID count as equal.
 */
package cn.com.talletia.zmail.lib.calendar

import java.io.Serializable

/**
 * 日历数据类
 */
data class CalendarBean(var title: String? = null,
                         var createDate: String? = null,
                         var eventStartDate: String? = null,
                         var eventEndtDate: String? = null,
                         var dataType: Int = 0,
                         var BID: String? = null
    ): Serializable {


    /**
     * equals and hashCode both skip BID. Any field added to one must also go into the other, or
     * equal objects could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as CalendarBean

        if (title != other.title) return false
        if (createDate != other.createDate) return false
        if (eventStartDate != other.eventStartDate) return false
        if (eventEndtDate != other.eventEndtDate) return false
        if (dataType != other.dataType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (createDate?.hashCode() ?: 0)
        result = 31 * result + (eventStartDate?.hashCode() ?: 0)
        result = 31 * result + (eventEndtDate?.hashCode() ?: 0)
        result = 31 * result + dataType
        return result
    }

    // data type 15: do-not-disturb entry
    fun isDistrub(): Boolean {
        return dataType == 15
    }

    // data type 1: meeting
    fun isMeeting(): Boolean {
        return dataType == 1
    }

    /**
     * Anything other than types 15 and 1 counts as a schedule. For example, the default dataType 0
     * returns true.
     */
    fun isSchedule(): Boolean {
        return !isDistrub() && !isMeeting()
    }
}

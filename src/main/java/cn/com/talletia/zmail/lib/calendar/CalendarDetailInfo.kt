/*
 * A serializable pair of an optional event and an optional reminder. toString, equals and hashCode
 * are written by hand, and each part is compared using its own equals.
 */
package cn.com.talletia.zmail.lib.calendar

import java.io.Serializable

data class CalendarDetailInfo(var eventBean: CalendarEventBean?,
                              var remindBean: CalendarRemindBean?) : Serializable {

    override fun toString(): String {
        return "CalendarDetailInfo(" +
                "eventBean=" + eventBean +
                ", remindBean=" + remindBean +
                ")"
    }

    /**
     * Either part may be null. Two nulls compare equal, while a null and a non-null part make the
     * objects unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as CalendarDetailInfo

        if (eventBean != other.eventBean) return false
        if (remindBean != other.remindBean) return false

        return true
    }

    /**
     * A null part contributes 0 to the hash, so when both parts are null the result is 31*0+0 = 0.
     */
    override fun hashCode(): Int {
        var result = eventBean?.hashCode() ?: 0
        result = 31 * result + (remindBean?.hashCode() ?: 0)
        return result
    }

}

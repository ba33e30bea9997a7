/*
 * Pairs a filter type with a list of entries. equals checks filterType and then compares the
 * entries position by position through CalendarBean.equals, so a difference in BID alone does not
 * make two lists unequal.
 */
package cn.com.talletia.zmail.lib.calendar

data class CalendarData(val filterType:Int,
                        val datas: List<CalendarBean>){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CalendarData
        if (filterType != other.filterType) return false

        if (datas == null && other.datas == null) return true
        if (datas != null && other.datas == null) return false
        if (datas == null && other.datas != null) return false
        // Comparing the sizes first keeps the indexed loop below from reading past the end of the
        // other list.
        if (datas.size != other.datas.size) return false
        for(i in datas.indices){
            if (!datas[i].equals(other.datas[i])){
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        var result = filterType
        result = 31 * result + datas.hashCode()
        return result
    }
}

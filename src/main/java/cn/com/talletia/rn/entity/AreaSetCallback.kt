package cn.com.talletia.rn.entity

/** Answers an area change that an RN page asked for (AreaSetMessage) with the new home host name. */
interface AreaSetCallback {
    fun onResult(result: String)
}

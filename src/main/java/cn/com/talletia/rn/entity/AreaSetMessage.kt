package cn.com.talletia.rn.entity

/** Posted on the EventBus when an RN page sets the current area; its receiver answers through callback. */
class AreaSetMessage(val areaCode: String, val callback: AreaSetCallback)

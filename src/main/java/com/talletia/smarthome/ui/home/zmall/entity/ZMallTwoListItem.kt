/*
 * One mall list entry, where only activity and market price may be null.
 */
package com.talletia.smarthome.ui.home.zmall.entity

data class ZMallTwoListItem(
    val activity: ZMallTwoListItemActivity?,
    val tag: List<String>,
    val mkt_price: Double?,
    val item_id: Int,
    val title: String,
    val sub_title: String,
    val image_default_id: String,
    val price: Double
)

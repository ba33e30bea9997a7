/*
 * Data holder for a mall list: its items plus optional ad and external-link fields.
 */
package com.talletia.smarthome.ui.home.zmall.entity

data class ZMallTwoList(
    val item: List<ZMallTwoListItem>,
    val ad_link: String?,
    val ad: String?,
    val ext_link_name: String?,
    val ext_link_url: String?,
    val texttag: String?
)

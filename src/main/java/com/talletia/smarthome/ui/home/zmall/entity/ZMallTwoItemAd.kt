/*
 * Five nullable strings: tag text, external link URL and name, ad and ad link.
 */
package com.talletia.smarthome.ui.home.zmall.entity

data class ZMallTwoItemAd(
        val texttag: String?,
        val ext_link_url: String?,
        val ext_link_name: String?,
        val ad: String?,
        val ad_link: String?
)

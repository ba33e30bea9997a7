/*
 * Banner data holding the list of pictures in one banner.
 */
package com.talletia.smarthome.ui.home.zmall.entity

data class ZMallBanner(
        val pic: List<ZMallBannerPic>
)

/*
 * One banner picture: an image link plus a nullable link target.
 */
package com.talletia.smarthome.ui.home.zmall.entity

data class ZMallBannerPic(
        val link: String,
        val linktarget: String?
)

/*
 * Single ad picture with an image link and a non-null link target.
 */
package com.talletia.smarthome.ui.home.zmall.entity

data class ZMallOneAdPic(
        val link: String,
        val linktarget: String
)

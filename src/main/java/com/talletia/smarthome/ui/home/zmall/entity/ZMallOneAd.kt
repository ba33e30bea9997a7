/*
 * Single-ad data wrapping exactly one ZMallOneAdPic picture.
 */
package com.talletia.smarthome.ui.home.zmall.entity

data class ZMallOneAd(
        val pic: ZMallOneAdPic
)

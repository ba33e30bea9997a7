/*
 * Wraps the single activity tag attached to a mall list item.
 */
package com.talletia.smarthome.ui.home.zmall.entity

data class ZMallTwoListItemActivity(
    val activity_tag: String
)

/*
 * Holds share content: a required title, optional text, link and picture URLs, and integer scene
 * and type.
 */
package com.talletia.smarthome.ui.home.find.entity

data class ShareInfo(
    val title: String,
    val desc: String?,
    val linkUrl: String?,
    val picUrl: String?,
    val scene: Int,
    val type: Int,
)

/*
 * Pairs a URL with an arbitrary non-null payload object.
 */
package com.talletia.smarthome.ui.home.zmall

data class ShortPathByEvent(
    val url: String,
    val objects: Any,
)

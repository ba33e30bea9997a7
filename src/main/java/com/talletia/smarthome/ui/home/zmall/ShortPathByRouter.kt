/*
 * Pairs a URL with a path string; both are required.
 */
package com.talletia.smarthome.ui.home.zmall

data class ShortPathByRouter(
    val url: String,
    val path: String,
)

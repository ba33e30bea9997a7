/*
 * Pairs a URL and path with one parameter's name and type string.
 */
package com.talletia.smarthome.ui.home.zmall

data class ShortPathWithParam(
    val url: String,
    val path: String,
    val paramName: String,
    val paramType:String,
)

/*
 * Data holder wrapping one list of ZMallTwoListItem entries in its item field.
 */
package com.talletia.smarthome.ui.home.zmall.entity

data class ZMallTwoItem(
        val item: List<ZMallTwoListItem>
)

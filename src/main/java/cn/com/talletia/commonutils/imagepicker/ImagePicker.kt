package cn.com.talletia.commonutils.imagepicker

/**
 * Intent keys and result codes of the image picker's screens.
 */
object ImagePicker {
    const val EXTRA_IMAGE_ITEMS = "extra_image_items"
    const val EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position"
    const val RESULT_CODE_BACK = 1005
}

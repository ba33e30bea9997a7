package cn.com.talletia.zui.widgets.imagepicker

import cn.com.talletia.zui.widgets.imagepicker.view.CropImageView

/**
 * Holds the picker's intent keys, request and result codes, and defaults, plus process-wide crop
 * settings. ImageCropActivity reads the crop settings in initView, so they must be set before that
 * screen starts.
 */
object PickerConfig {

    /* 传递选中结果集合的key */
    const val EXTRA_RESULT = "select_result"
    const val EXTRA_ORIGIN_RESULT = "select_origin"
    const val EXTRA_PATH_RESULT = "select_path_result"
    /**
     * ImageCropActivity returns the saved crop's absolute path under this key.
     */
    const val EXTRA_CROP_PATH_RESULT="extra_crop_path_result"

    /* 单选或多选 */
    const val SELECT_MODE = "select_mode"

    /* 单选 */
    const val SINGLE_MODE = "single_mode"

    /* 选中结果中是否包含原图 */
    const val SHOW_ORIGIN = "show_origin"

    /* 传递默认结果集合的key */
    const val PRE_RAW_LIST = "pre_raw_List"

    /* 默认的selectedList数据 */
    const val DEFAULT_SELECTED_LIST = "default_list"

    /* 传递单文件的最大文件大小 */
    const val MAX_SELECT_SIZE = "max_select_size"

    /* 整型，传递最多选择总文件数量 */
    const val MAX_SELECT_COUNT = "max_select_count"

    /* 相册内的展示拍照的按钮*/
    const val SHOW_CAMERA = "show_camera"

    const val CAN_CROP = "crop"

    /* 相册item行数 */
    const val GRID_SPAN_COUNT = "grid_span_count"

    /* 图片选择*/
    const val PICKER_IMAGE = 100

    /* 图片和视频选择*/
    const val PICKER_IMAGE_VIDEO = 101

    /*视频选择*/
    const val PICKER_VIDEO = 102

    /*结果标志*/
    const val RESULT_CODE = 19901026
    /**
     * ImageCropActivity returns this code when it is left through Back or the left icon.
     */
    const val RESULT_CANCEL_CODE = 1991
    const val RESULT_UPDATE_CODE = 1990

    const val LOG_TAG = "MediaPicker"

    const val DEFAULT_SELECTED_MAX_COUNT = 40

    const val DEFAULT_GRID_SPAN_COUNT = 3

    /**
     * 30 × 1024 × 1024 = 31,457,280 bytes; the L suffixes keep the product a Long.
     */
    const val DEFAULT_SELECTED_MAX_SIZE = 30L * 1024L * 1024L

    const val GridSpace = 4

    /**
     * outPutX and outPutY are passed as the output size when the crop is saved.
     */
    var outPutX:Int = 1000
        get() = field
        set(value) {
            field = value
        }

    var outPutY:Int = 1000
        get() = field
        set(value) {
            field = value
        }

    /**
     * style, focusWidth and focusHeight set the shape and size of CropImageView's crop frame.
     */
    var style: CropImageView.Style = CropImageView.Style.RECTANGLE
        get() = field
        set(value) {
            field = value
        }

    var focusWidth:Int = 800
        get() = field
        set(value) {
            field = value
        }

    var focusHeight:Int = 800
        get() = field
        set(value) {
            field = value
        }
}

package cn.com.talletia.framework.data.utils

/**
 * Why a download starts over; the names match okdownload's ResumeFailedCause, which Downloads maps
 * by name.
 */
enum class RetryCause {
    INFO_DIRTY, FILE_NOT_EXIST, OUTPUT_STREAM_NOT_SUPPORT, RESPONSE_ETAG_CHANGED, RESPONSE_PRECONDITION_FAILED,
    RESPONSE_CREATED_RANGE_NOT_FROM_0, RESPONSE_RESET_RANGE_NOT_FROM_0, CONTENT_LENGTH_CHANGED
}

package cn.com.talletia.framework.data.utils

/**
 * Why a download ended; the names match okdownload's EndCause, which Downloads maps by name.
 */
enum class TaskEndCause {
    COMPLETED, ERROR, CANCELED, FILE_BUSY, SAME_TASK_BUSY, PRE_ALLOCATE_FAILED
}

package cn.com.talletia.app.base.logger.model

/** the task still waits to be done */
const val LOG_TASK_TODO = 0
/** the task's logs were uploaded */
const val LOG_TASK_PROCESSED = 1
/** the log server's task count when a salvage task waits for this user */
const val NO_SALVAGE_STATUS = 1
/** how many times a salvage check is tried again */
const val SALVAGE_RETRY_COUNT = 2

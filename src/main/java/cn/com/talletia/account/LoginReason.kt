/*
 * Lists the reasons for a logout and converts them to and from their ordinal numbers.
 */
package cn.com.talletia.account

/**
 * 描述:登出原因
 **/
enum class LoginReason {

    /**
     * 正常注销
     * 此状态下跳转到登录界面不需要显示被踢出的提示
     */
    NORMAL,

    /**
     * 修改密码导致的注销
     */
    PASSWORD_CHANGED,

    /**
     * 设备唯一码不一致
     */
    DEVICE_CHANGED,

    /**
     * 账号被删除
     */
    USER_DELETED,

    /**
     * 非预期的抛出异常导致的注销
     */
    UNEXPECTED,

    /**
     * 超过最长天数未使用此 App 退出
     */
    UNUSED_MAX_DAY;

    /**
     * This compares ordinals, so reordering the constants changes the meaning of any stored
     * number.
     */
    fun isEquals(reason: Int) = this.ordinal == reason

    companion object {
        /**
         * 1 gives PASSWORD_CHANGED, while -1 or 6 fall back to NORMAL.
         */
        fun getReason(reason: Int): LoginReason {
            return if (reason in 0 until values().size) {
                values()[reason]
            } else {
                NORMAL
            }
        }
    }
}

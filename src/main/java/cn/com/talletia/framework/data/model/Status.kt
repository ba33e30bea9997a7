package cn.com.talletia.framework.data.model

/**
 * Loading, Success and Failed are data classes compared by value. Idle and Cancel are singletons.
 */
sealed class Status:IStatus{
    /**
     * 空闲状态
     */
    object Idle: Status()

    /**
     * 运行状态
     */
    data class Loading(val msg:String = ""):Status()

    /**
     * 成功状态
     * @param data 返回的数据
     */
    data class Success( val data: Any?):Status()

    /**
     * 失败状态
     * @param msg 错误信息
     * @param errorCode 错误码 失败错误码
     */
    data class Failed(val msg:String = "", val errorCode: ErrorCode = ErrorCode.Failure): Status()

    /**
     * 取消状态
     */
    object Cancel: Status()

}

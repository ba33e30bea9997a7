package cn.com.talletia.router.security

// 校验设备密钥结果封装
sealed class DeviceCheckResult {
    // 安全设备，未定义state(比如探测不到sim卡)
    data class Unknown(val msg: String) : DeviceCheckResult()

    // state：uim、imei、其他更高级别定义
    data class Success(val state: Int) : DeviceCheckResult()

    // 执行过程异常
    data class Error(val th: Throwable?) : DeviceCheckResult()

    // 发生接口调用异常,如果error为true发生失败
    data class HttpError(val error: Boolean = true) : DeviceCheckResult()
}

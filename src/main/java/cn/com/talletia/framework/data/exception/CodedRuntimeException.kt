package cn.com.talletia.framework.data.exception

/**
 * 错误码的运行时异常基类
 * 
 * @property errCode 错误码
 * @property category 错误码分类
 * @property subErrCode 子错误码
 * 
 * @property messageWithNoErrCode 不带错误码的消息
 * @property simpleMessage 简单消息（只有错误码）
 */
open class CodedRuntimeException : RuntimeException {
    /**
     * The code packs a category and a sub-code: 1130404 splits into category 11 and subErrCode
     * 30404.
     */
    val errCode: Int
    
    // === 主要构造函数 ===
    constructor(errCode: Int, s: String?) : super(s) {
        this.errCode = errCode
    }
    
    constructor(errCode: Int, s: String?, throwable: Throwable) : super(s, throwable) {
        this.errCode = errCode
    }
    
    constructor(errCode: Int, throwable: Throwable) : super(throwable) {
        this.errCode = errCode
    }
    
    // === 属性定义 ===
    
    /**
     * 错误码的分类（错误码除以CATEGORY_SIZE）
     */
    val category: Int
        get() = errCode / CATEGORY_SIZE
    
    /**
     * 子错误码（错误码对CATEGORY_SIZE取余）
     * 
     * @return
     * 子错误码〔可以是 0~99999〕
     */
    val subErrCode: Int
        get() {
            // 最多5位数
            return errCode % CATEGORY_SIZE
        }
    
    // === 重写方法 ===
    
    override fun getLocalizedMessage(): String {
        // When there is no message this reads "[5]null", since a null string is appended as
        // "null".
        return "[$errCode]" + super.message
    }
    
    override val message: String
        get() = "[$errCode]" + super.message
    
    /**
     * 不带错误码的消息
     * @return 不带错误码的消息
     */
    val messageWithNoErrCode: String
        get() = "${super.message}"
    
    /**
     * 简单消息只有错误码
     */
    val simpleMessage: String
        get() = "[$errCode]"
    
    // === 伴生对象 ===
    
    companion object {
        /**
         * Sub-codes have at most 5 digits. A negative errCode gives a negative category and
         * sub-code, because % keeps the sign.
         */
        const val CATEGORY_SIZE = 100000
    }
}

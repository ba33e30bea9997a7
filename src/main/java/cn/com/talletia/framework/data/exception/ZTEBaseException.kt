package cn.com.talletia.framework.data.exception

/**
 * Thrown by the framework when its own set-up fails, such as a module named in the manifest.
 */
class ZTEBaseException @JvmOverloads constructor(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

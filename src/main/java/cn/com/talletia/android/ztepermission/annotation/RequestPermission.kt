package cn.com.talletia.android.ztepermission.annotation

/**
 * Marks a method that runs only once the named permissions are granted (see PermissionsCheckAspect).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestPermission(
    val permission: Array<String>,
    val requestCode: Int = 1,
    val onDeniedCallBack: Boolean = false,
    val launchApp: Boolean = false
)

/** The parameter that carries the requesting Activity. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestPermissionContext

/** The parameter that carries the function name shown in the settings dialog. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestFunctionParam

/** The parameter that carries the message shown in the settings dialog. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestMessageParams

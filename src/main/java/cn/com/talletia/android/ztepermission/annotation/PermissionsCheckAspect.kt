/*
 * Intercepts each execution of a method annotated with RequestPermission. It reads the
 * permissions, request code, denied callback and app-launch setting from that annotation, and the
 * context, message and function name from annotated parameters. These go to a PermissionHelper
 * builder. The intercepted method body never runs directly: only the listener's onSuccess runs it.
 * onFailed passes the request code to the activity if that activity implements PermissionCallback.
 */
package cn.com.talletia.android.ztepermission.annotation

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import cn.com.talletia.android.ztepermission.PermissionCallback
import cn.com.talletia.android.ztepermission.PermissionHelper
import cn.com.talletia.android.ztepermission.StringUtil
import cn.com.talletia.framework.data.logger.ZLogger
import java.lang.reflect.Method
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.MethodSignature

/**
 * 权限检测切点
 */
@Aspect
class PermissionsCheckAspect{

    /**
     * REQUEST_PERMISSION_POINTCUT must stay a const val because it is passed as an annotation
     * argument, and annotation arguments must be compile-time constants.
     */
    companion object {
        @JvmField
        val TAG: String = PermissionsCheckAspect::class.java.simpleName
        /**
         * 切点needsPermissions()的表达式
         * 所有申明RequestPermission注解的函数都会被匹配
         */
        const val REQUEST_PERMISSION_POINTCUT = "execution(@cn.com.talletia.android.ztepermission.annotation.RequestPermission * *(..))"
    }

    /**
     * 申明一个切点
     * 里面是表达式
     */
    @Pointcut(REQUEST_PERMISSION_POINTCUT)
    fun needsPermissions(){}

    /**
     * 定义一个切面方法，包裹切点方法
     */
    @Around("needsPermissions()")
    fun requestPermissions(joinPoint: ProceedingJoinPoint){
        ZLogger.d(TAG, "ExecutionOrder--"+ PermissionsCheckAspect::class.java.simpleName+ " CreatedTimeIs, "+StringUtil.getRecordDateStr())
        val signature : MethodSignature = joinPoint.signature as MethodSignature
        val method : Method = signature.method
        // The pointcut matches only methods that carry this annotation, so this lookup is expected
        // to find it.
        val permission : RequestPermission = method.getAnnotation(RequestPermission::class.java)

        val parameterAnnotationsArray: Array<Array<Annotation>> = method.parameterAnnotations
        val parameterArgs = joinPoint.args
        var context: Context? = null
        var messageParam =""
        var functionParam = ""
        // Only the first annotation on each parameter is checked, and it is matched by simple
        // class name. Parameters without annotations are skipped. If several parameters carry the
        // same marker, the last one wins.
        parameterAnnotationsArray.forEachIndexed { index, annotations ->
            if (annotations.isNullOrEmpty()) return@forEachIndexed
            when(annotations[0].annotationClass.simpleName){
                RequestPermissionContext::class.java.simpleName->{
                    context=parameterArgs[index] as Context
                }
                RequestFunctionParam::class.java.simpleName->{
                    functionParam=parameterArgs[index] as String
                }
                RequestMessageParams::class.java.simpleName->{
                    messageParam=parameterArgs[index] as String
                }
            }
        }

        val mulPermission = permission.permission
        val requestCode = permission.requestCode
        val deniedCallBack = permission.onDeniedCallBack
        val launchAppSetting = permission.launchApp

        // An annotated context parameter takes precedence over the intercepted object. Otherwise a
        // Fragment supplies its host activity, which is null when the Fragment is not attached,
        // and any other object yields null.
        val activity = if (context == null){
            val obj = joinPoint.getThis()
            when (obj) {
                is Fragment-> {
                    obj.activity
                }
                is Activity-> {
                    obj
                }
                else -> null
            }
        }else{
            context as Activity
        }

        // Without an activity the call ends here, without asking for permission or running the
        // original method.
        if (activity==null) return
        // This check sits outside the try block, so the exception reaches the caller of the
        // annotated method. One non-empty string is enough: an empty message with the function
        // name "camera" passes.
        if (messageParam.isNullOrEmpty() && functionParam.isNullOrEmpty()){
            throw NullPointerException("RequestFunctionParam and RequestMessageParams can not empty at the same time")
        }
        try {
            val permissionBuilder = PermissionHelper.Builder()
                .setMulthplePermission(mulPermission)
                .setMessage(messageParam)
                .setFunctionName(functionParam)
                .setLaunchApp(launchAppSetting)
                .setRequestCode(requestCode)
                .setPermissionListener(object : PermissionHelper.PermissionListener{
                    // Passes the arguments captured at interception, so the original method sees
                    // the same values it was called with.
                    override fun onSuccess(context: Context?, requestCode: String?) {
                        // 如果拥有权限，调用原方法
                        joinPoint.proceed(joinPoint.args)
                    }

                    override fun onFailed(context: Context?, requestCode: String?) {
                        // Errors thrown by the activity's own onDenied are logged here so they do
                        // not escape the listener.
                        try {
                            (activity as? PermissionCallback)?.onDenied("$requestCode")
                        }catch (e:Exception){
                            e.message?.let { Log.e(TAG, it) }
                        }
                    }

                })
                .build().requestCustomPermissionWithMessage(activity)
        }catch (e:Exception){
            // Failures while building or issuing the request are logged and swallowed, so the
            // annotated method simply does not run.
            e.message?.let { Log.e(TAG, it) }
        }
    }
}

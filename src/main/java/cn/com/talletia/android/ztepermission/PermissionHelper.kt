/*
 * Wraps AndPermission runtime requests in a helper configured by a Builder, and reports each
 * outcome to one PermissionListener. A public request method chooses the single-permission or
 * multi-permission path. Each path logs the request, reports success at once if everything is
 * already held, and otherwise starts the runtime request 200 ms later. Denials go through
 * onPermissionDenied, which keeps an MMKV flag keyed by the permission text: the first permanent
 * denial only reports failure, and later ones show a dialog that offers the system settings page.
 * logResult builds every log line from string resources, which it finds by name through
 * StringUtil.getResId.
 */
package cn.com.talletia.android.ztepermission

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.core.content.ContextCompat
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.android.ztepermission.library.AndPermission
import cn.com.talletia.android.ztepermission.library.option.Option
import cn.com.talletia.android.ztepermission.library.runtime.Permission
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.zui.widgets.dialog.CommonDialog

/**
 * Keeps the Builder itself rather than a copy. Every request reads message, permissions,
 * singlePermission, requestCode, functionName and launchApp from it at call time, so calling
 * setters after build() changes later requests.
 */
public class PermissionHelper(myBuilder: Builder) {
    /**
     * Read once at construction, so a later setPermissionListener call does not reach this helper.
     * If the Builder never set a listener, this read throws UninitializedPropertyAccessException.
     */
    private val permissionListener: PermissionListener = myBuilder.permissionListener
    private val builder: Builder = myBuilder

    companion object {
        private val TAG = PermissionHelper::class.java.simpleName

        /**
         * 申请权限的请求码
         */
        const val REQ_CODE_PERMISSION: Int = 1

        /**
         * 未开始申请权限
         */
        private const val STATUS_NONE = 0

        /**
         * 申请权限成功
         */
        private const val STATUS_SUCCESS = 1

        /**
         * 申请权限失败
         */
        private const val STATUS_FAILED = -1

        /**
         * 判断是否含有某些权限
         */
        fun hasPermissions(context: Context, permission: Array<String>?): Boolean {
            return AndPermission.hasPermissions(context, permission)
        }

        /**
         * 初始化单例
         */
        fun preInitPermission(context: Context) {
            AndPermission.init(context)
        }
    }

    /**
     * The second argument is text for the permissions involved, produced by toString or
     * contentToString, rather than a single permission name.
     */
    interface PermissionListener {
        fun onSuccess(context: Context?, permssions: String?)
        fun onFailed(context: Context?, permssions: String?)
    }


    /**
     * Turns a String, Array or List of permission names into display text with
     * Permission.transformText and toString; any other type yields an empty string. The same text
     * is the MMKV key in onPermissionDenied and fills the log and dialog messages.
     */
    private fun toPermissionText(context: Context, permission: Any): String {
        var permissionStr = ""
        if (permission is String)
            permissionStr = Permission.transformText(context, permission).toString()
        else if (permission is Array<*>)
            permissionStr = Permission.transformText(context, permission as Array<String>).toString()
        else if (permission is List<*>)
            permissionStr = Permission.transformText(context, permission as ArrayList<String>).toString()
        return permissionStr
    }

    /**
     * 判断是否含有打开权限设置的标记
     */
    private fun isPermissionRecorded(key: String): Boolean {
        // An absent key reads as false, so a permission text with no saved flag counts as not
        // recorded.
        return MmkvUtils.getBoolean(key, false)
    }

    private fun createPermissionOption(context: Context): Option {
        var option_req: Option
        if (context is Activity)
            option_req = AndPermission.with(context)
        else
            option_req = AndPermission.with(context)
        return option_req
    }

    private fun onPermissionDenied(
        context: Context,
        msg: String,
        listPermissions: List<String>,
        functionName: String, reqCode: Int?
    ) {
        ZLogger.i(TAG, "--[onDenided]--${functionName}拒绝权限申请")
        val permissionTxt = toPermissionText(context, listPermissions)
        //检查列表中是否包含永久拒绝的权限
        if (AndPermission.hasAlwaysDeniedPermission(context, listPermissions.toList())) {
            if (!isPermissionRecorded(permissionTxt)) {
                saveFlag(permissionTxt, true)
                logResult(context, functionName, listPermissions, STATUS_FAILED)
                this.permissionListener.onFailed(context, listPermissions.toString())
            } else {
                showSettingDialog(context, msg, listPermissions, functionName, reqCode)
            }
        } else {
            // Ordinary denials never read or write the flag and report failure straight away.
            logResult(context, functionName, listPermissions, STATUS_FAILED)
            this.permissionListener.onFailed(context, listPermissions.toString())
        }
    }


    private fun saveFlag(key: String, value: Boolean) {
        MmkvUtils.put(key, value)
    }


    private fun requestPermissions(
        context: Context,
        msg: String,
        permissions: Array<String>,
        requestCode: Int?
    ) {
        val functionName = builder.functionName

        // Logged with STATUS_NONE before any check, so every call leaves a request entry.
        // logResult casts the context to Activity, so a non-Activity context throws here before
        // any listener call.
        logResult(context, functionName, permissions)
        if (!AndPermission.hasPermissions(context, permissions)) {
            val option_req = createPermissionOption(context)
            // Handler() binds to the calling thread's Looper and throws on a thread without one,
            // so this must run on a thread such as the main thread. The request itself starts 200
            // ms later.
            var handler = Handler()
            handler.postDelayed({
                option_req.runtime()
                    .permission(permissions)
                    .onGranted { grantedPermissions ->
                        logResult(context, functionName, permissions, STATUS_SUCCESS)
                        this.permissionListener.onSuccess(context, grantedPermissions.toString())
                    }
                    .onDenied { deniedPermissions ->
                        onPermissionDenied(context, msg, deniedPermissions, functionName, requestCode)
                    }
                    .start()
            }, 200L)
        } else
        {
            logResult(context, functionName, permissions, STATUS_SUCCESS)
            // contentToString gives the element text of the array rather than its identity string.
            this.permissionListener.onSuccess(context, permissions.contentToString())
        }
    }


    /**
     * Ignores the Builder message and uses the imei_message resource as the text for any later
     * settings dialog.
     */
    private fun requestPhoneStatePermission(context: Context, requesetCode: Int?) {
        val msg = context.getString(
            StringUtil.getResId(
                "imei_message",
                R.string::class.java
            )
        )
        requestSinglePermission(context, msg, Permission.READ_PHONE_STATE, requesetCode)
    }

    private fun requestSinglePermission(
        context: Context,
        msg: String,
        permission: String?,
        reqCode: Int?
    ) {
        val functionName = builder.functionName

        if (permission != null) {
            logResult(context, functionName, permission)
        }
        if (!AndPermission.hasPermissions(context, permission)) {
            val option_req = createPermissionOption(context)
            var handler = Handler()
            handler.postDelayed({
                option_req.runtime()
                    .permission(permission)
                    .onGranted { grantedPermissions ->
                        if (permission != null) {
                            logResult(context, functionName, permission, STATUS_SUCCESS)
                        }
                        this.permissionListener.onSuccess(context, grantedPermissions.toString())
                    }
                    .onDenied { deniedPermissions ->
                        onPermissionDenied(context, msg, deniedPermissions!!, functionName, reqCode)
                    }
                    .start()
            }, 200L)
        } else
        {
            if (permission != null) {
                logResult(context, functionName, permission, STATUS_SUCCESS)
            }
            this.permissionListener.onSuccess(context, permission.toString())
        }
    }

    /**
     * 使用自定义提示信息申请权限(多个)
     */
    fun requestCustomPermissionWithMessage(context: Context) {
        // An empty Builder message falls back to the dialog_message resource. builder.permissions
        // is passed on even when it is empty.
        var msg = builder.message
        if (msg == "")
            msg = context.getString(
                StringUtil.getResId(
                    "dialog_message",
                    R.string::class.java
                )
            )
        ZLogger.i(TAG, "--[requestCustomPermissionWithMessage]--$msg")
        requestPermissions(context, msg, builder.permissions, builder.requestCode)
    }

    /**
     * 申请权限
     * 注意此接口提供了申请无提示信息的单个/多个权限，申请时请注意传参
     */
    fun requestPermission(context: Context) {
        var msg = builder.message
        val permissions = builder.permissions
        val permission = builder.singlePermission
        val requestcode = builder.requestCode


        // A non-empty singlePermission wins, and Builder permissions are then ignored. If both are
        // empty nothing runs and the listener is never called.
        if (permission.isNotEmpty()) {
            if (permission == Permission.READ_PHONE_STATE)
                requestPhoneStatePermission(context, requestcode)
            else {
                // Unlike the multi-permission branch, an empty message is passed on as it is, so a
                // later settings dialog here would show empty text.
                requestSinglePermission(context, msg, permission, requestcode)
            }
        } else {
            //如果申请的权限组不为空
            if (permissions.isNotEmpty()) {
                if (msg == "") {
                    msg = context.getString(
                        StringUtil.getResId(
                            "dialog_message",
                            R.string::class.java
                        )
                    )
                }
                requestPermissions(context, msg, permissions, requestcode)
            }
        }
    }


    /**
     * 请求单个权限，并使用自定义提示语
     */
    fun requestSingleCustomPermissionWithMessage(context: Context) {
        var msg = builder.message
        if (msg == "")
            msg = context.getString(
                StringUtil.getResId(
                    "dialog_message",
                    R.string::class.java
                )
            )
        requestSinglePermission(context, msg, builder.singlePermission, builder.requestCode)
    }


    private fun showSettingDialog(
        context: Context,
        msg: String,
        permissions: List<String>?,
        functionName: String,
        reqCode: Int?
    ) {
        // Only a message containing % is formatted; any other message is shown as it is. With
        // launchApp, the open_icenter_message resource receives the bracket-stripped permission
        // text twice. Without it, the caller's message is the format and receives functionName,
        // then that text twice, which fills a format with three %s slots.
        val idx = msg.indexOf("%")
        var showMsg = msg
        if (idx > -1) {
            if (builder.launchApp) {
                val permissionRes =
                    if (permissions != null) toPermissionText(context, permissions) else null
                val accurateTxt =
                    permissionRes?.replace("[", "")
                        ?.replace("]", "") //替换掉[]，显示分别功能申请的权限
                showMsg = String.format(
                    context.getString(
                        StringUtil.getResId(
                            "open_icenter_message",
                            R.string::class.java
                        )
                    ), accurateTxt, accurateTxt
                )
            } else {
                val realPermissionTxt =
                    if (permissions != null) toPermissionText(context, permissions) else null
                showMsg = String.format(
                    msg,
                    functionName,
                    realPermissionTxt?.replace("[", "")
                        ?.replace("]", ""),
                    realPermissionTxt?.replace("[", "")?.replace("]", "")
                )
            }
        }
        ZLogger.i(TAG, "--[showSettingDialog]--$showMsg")
        val commonDialog =
            CommonDialog(context, true, true)
        commonDialog.setContentText(showMsg)
        // The cancel-side button carries the confirm label and opens settings. The sure-side
        // button carries the cancel label and reports failure.
        val sub_btn_text = context.getString(
            StringUtil.getResId(
                "ztepermission_common_confirm",
                R.string::class.java
            )
        )
        commonDialog.setCancelBtnText(sub_btn_text)

        commonDialog.setSureBtnText(
            context.getString(
                StringUtil.getResId(
                    "ztepermission_common_cancel",
                    R.string::class.java
                )
            )
        )

        // Touching outside does not dismiss the dialog.
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.setSureBtnClicklistener {
            commonDialog.dismiss()
            // The failure is logged only with a non-null list, but onFailed is called either way,
            // with the text null when the list is null.
            if (permissions != null) {
                logResult(context, functionName, permissions, STATUS_FAILED)
            }
            this.permissionListener.onFailed(context, permissions.toString())
        }
        commonDialog.setSureBtnTextColor(
            ContextCompat.getColor(
                context,
                R.color.permission_btn_gray
            )
        )
        commonDialog.setCancelBtnTextColor(
            ContextCompat.getColor(
                context,
                R.color.permission_btn_blue
            )
        )
        commonDialog.setCancelBtnClicklistener {
            commonDialog.dismiss()
            // No listener call is made on this path.
            openSettings(context, reqCode)
        }
        commonDialog.show()
    }

    /**
     * 权限申请失败--提示用户打开权限设置页面，以获取权限申请
     */
    private fun openSettings(context: Context, reqCode: Int?) {
        var reqCode_ = reqCode
        // A null code falls back to REQ_CODE_PERMISSION (1). The Builder's requestCode is a
        // non-null Int that defaults to 1, so the callers in this class always pass a value.
        if (reqCode == null) reqCode_ = REQ_CODE_PERMISSION
        AndPermission.with(context)
            .runtime()
            .setting()
            .start(reqCode_!!)
    }

    /**
     * STATUS_NONE uses logger_message with the Activity class name, functionName and permission
     * text. Any other status, null included, uses request_result_logger_message with a fourth
     * argument. That argument is the success text only for STATUS_SUCCESS and the failed text
     * otherwise.
     */
    private fun logResult(context: Context, functionName: String, message: Any, status: Int? = STATUS_NONE) {
        var msg = ""
        // Requires an Activity; any other Context throws ClassCastException here.
        val activity = context as Activity
        val helperName = activity.componentName.className
        val messageTxt = toPermissionText(context, message)
        if (status == STATUS_NONE)
            msg = String.format(
                activity.getString(
                    StringUtil.getResId(
                        "logger_message",
                        R.string::class.java
                    )
                ), helperName, functionName, messageTxt
            )
        else {
            val resultMsg = when (status) {
                STATUS_SUCCESS -> activity.getString(
                    StringUtil.getResId(
                        "request_permission_success",
                        R.string::class.java
                    )
                )

                else -> {
                    activity.getString(
                        StringUtil.getResId(
                            "request_permission_failed",
                            R.string::class.java
                        )
                    )
                }
            }
            msg = String.format(
                activity.getString(
                    StringUtil.getResId(
                        "request_result_logger_message",
                        R.string::class.java
                    )
                ), helperName, functionName, messageTxt, resultMsg
            )
        }
        // Appends the TraceUtil.of(5) result as the call stack text.
        ZLogger.i(TAG, "--[saveLogger]--" + msg + ",调用栈是:" + TraceUtil.of(5))
    }

    /**
     * Collects the settings for one helper. Each setter returns the same Builder so calls can be
     * chained.
     */
    class Builder {
        internal var message = "" //授权确认或拒绝后弹框的提示语
        internal var requestCode: Int = PermissionHelper.REQ_CODE_PERMISSION
        internal var singlePermission = ""
        /**
         * Must be set before build(), because the PermissionHelper constructor reads it.
         */
        internal lateinit var permissionListener: PermissionListener
        internal var permissions: Array<String> = arrayOf()
        internal var functionName = ""
        internal var functionNameEn = ""
        /**
         * In showSettingDialog, chooses between the open_icenter_message resource and the caller's
         * own message as the format.
         */
        internal var launchApp = false

        fun build(): PermissionHelper {
            // At least one of message and functionName must be non-empty; if both are empty,
            // build() throws NullPointerException.
            if (this.message.isEmpty() && this.functionName.isEmpty())
                throw NullPointerException("message and functionName can not null at the same")
            return PermissionHelper(this)
        }

        fun setFunctionName(name: String): Builder {
            this.functionName = name
            return this
        }
        @Deprecated("去掉英文，业务方自身处理")
        fun setFunctionNameEn(name: String): Builder {
            this.functionNameEn = name
            return this
        }

        fun setLaunchApp(launchApp: Boolean): Builder {
            this.launchApp = launchApp
            return this
        }

        fun setMessage(msg: String): Builder {
            this.message = msg
            return this
        }

        /**
         * requestPermission reads this only when no singlePermission is set.
         */
        fun setMulthplePermission(pers: Array<String>): Builder {
            this.permissions = pers
            return this
        }

        fun setPermissionListener(listener: PermissionListener): Builder {
            this.permissionListener = listener
            return this
        }

        fun setRequestCode(reqCode: Int): Builder {
            this.requestCode = reqCode
            return this
        }

        fun setSinglePermission(permission: String): Builder {
            this.singlePermission = permission
            return this
        }

    }
}

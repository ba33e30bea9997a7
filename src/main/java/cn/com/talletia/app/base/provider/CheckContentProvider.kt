/*
 * Answers content queries with a one-row, one-column cursor holding a Gson-serialized
 * BaseResponse, choosing the reply by the first projection entry rather than by the URI. The
 * calendar key gets a fixed success reply with the calendar version. The product key and every
 * other projection go through queryResult, where the READ_PHONE_STATE grant decides success or
 * failure. Replies that carry a business name are passed through encrypt before being stored in
 * the cursor. Insert, update and delete store nothing.
 */
package cn.com.talletia.app.base.provider

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Log
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import cn.com.talletia.android.util.encrypt
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.logger.ZLogger
import com.google.gson.Gson
import java.util.Arrays

/**
 * Content provider的的入口实现类
 *
 */
class CheckContentProvider : ContentProvider() {

    companion object {
        const val TAG = "CheckContentProvider"
        const val permissionString = Manifest.permission.READ_PHONE_STATE
        const val AUTHORITY_NAME = ".CheckContentProvider"
        const val SUCCESS_CODE = "0000"
        const val SUCCESS_MESSAGE = "Success"
        const val FAILED_CODE = "0001"
        const val FAILED_MESSAGE = "Failed"
        const val OTHER_MESSAGE = "应用未打开过"

        const val PRODUCT_SEPARATOR = "checkProSupport"
        const val CAL_CHECK_VERSION_CODE = 10001
        const val CalendarBusinessName = "Calendar"
        const val CalendarVersion = 100
        const val CALENDAR_SEPARATOR = "checkCalSupport"

        const val PRODUCT_CHECK_VERSION_CODE = 10002
        const val ProductBusinessName = "Product"
        const val ProductVersion = 1000

        const val RN_MODULE_SEPARATOR = "/RNModule/"
        const val RN_MODULE_KEY = "CheckContentProvider"
        const val RN_MODULE_CODE = 0

        const val FirstColumn = "0"
        const val Key = "_id"
        const val Value = "_value"
    }

    @Keep
    class ProviderResult(
        val enable: Boolean = true,
        val pckName: String = "",
        val version: Int = 0,
        val busiName: String = ""
    )

    /**
     * Uses the provider's context with !!, so it throws if called before the provider is attached;
     * within this class it is only reached from query.
     */
    private fun checkPermissionAllGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(
            context!!,
            permission
        ) == PackageManager.PERMISSION_GRANTED


    /**
     * Maps the authority packageName plus AUTHORITY_NAME to RN_MODULE_CODE for the bare path and
     * to the calendar and product codes for their separator paths; anything else yields NO_MATCH.
     */
    private fun getUriMatcher(context: Context): UriMatcher {
        val matcher = UriMatcher(UriMatcher.NO_MATCH)
        matcher.addURI(
            context.packageName + AUTHORITY_NAME,
            "",
            RN_MODULE_CODE
        )
        matcher.addURI(
            context.packageName + AUTHORITY_NAME,
            CALENDAR_SEPARATOR,
            CAL_CHECK_VERSION_CODE
        )
        matcher.addURI(
            context.packageName + AUTHORITY_NAME,
            PRODUCT_SEPARATOR,
            PRODUCT_CHECK_VERSION_CODE
        )
        return matcher
    }

    /**
     * Builds the reply from the permission state: granted gives code 0000, Success and enable
     * true; denied gives 0001, Failed, enable false and OTHER_MESSAGE. Version and busiName are
     * copied into ProviderResult, so the default call reports version 0 and an empty name.
     */
    private fun queryResult(version: Int = 0, busiName: String = ""): MatrixCursor {
        var code = SUCCESS_CODE
        var msg = SUCCESS_MESSAGE
        var message = ""
        val enable: Boolean
        if (checkPermissionAllGranted(permissionString)) {
            enable = true
        } else {
            enable = false
            code = FAILED_CODE
            msg = FAILED_MESSAGE
            message = OTHER_MESSAGE
        }

        val cursor = MatrixCursor(arrayOf(RN_MODULE_KEY))
        val responseCode = BaseResponse.Code()
        responseCode.code = code
        responseCode.msg = msg

        val providerResult = ProviderResult(enable, "", version, busiName)

        val responseOther = BaseResponse.Other()
        responseOther.message = message

        val result = BaseResponse(
            responseCode, providerResult,
            responseOther
        )

        var json = Gson().toJson(result)
        ZLogger.d(TAG,
                      "CheckContentProvider return result ："+json)
        Log.d(TAG, "CheckContentProvider return result ："+json)
        // Only a non-empty busiName triggers encryption, so the product reply is encrypted while
        // the default reply stays plain JSON; both are logged before this step.
        if(busiName.isNotEmpty()){
            json = encrypt(encryptString = json)
        }
        cursor.addRow(arrayOf(json))
        return cursor
    }

    /**
     * Returns the given uri without storing the values; update and delete likewise change nothing
     * and report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = uri

    override fun getType(uri: Uri): String? = ""

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?
    ): Int = 0

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        Log.d(TAG, "ContentProvider：$selection")
        ZLogger.d(TAG, "ContentProvider：$selection")
        ZLogger.d(TAG, "ContentProvider：$selection, projection: ${projection?.let { Arrays.toString(it) }}")
        Log.d(TAG, "ContentProvider：$selection, selectionArgs: ${selectionArgs?.let { Arrays.toString(it) }}")
        // A null or empty projection falls back to an empty key and so reaches the default branch.
        val firstElement: String = if (!projection.isNullOrEmpty()) projection[0] else ""
        // The calendar reply skips the permission check and is always success with enable true,
        // version 100 and the calendar name, encrypted like the product reply.
        return if (firstElement == CALENDAR_SEPARATOR) {
            ZLogger.d(TAG, "ContentProvider：zmail打开icenter日程，版本校验,$CAL_CHECK_VERSION_CODE")
            val cursor = MatrixCursor(arrayOf(RN_MODULE_KEY))
            val responseCode = BaseResponse.Code()
            responseCode.code = "0000"
            responseCode.msg = "Success"

            val responseOther = BaseResponse.Other()
            responseOther.message = ""

            val providerResult = ProviderResult(true, "", CalendarVersion, CalendarBusinessName)

            val result = BaseResponse(responseCode, providerResult, responseOther)

            val array = arrayOfNulls<String>(1)
            array[0] = encrypt(encryptString = Gson().toJson(result))
            cursor.addRow(array)
            return cursor
        } else if (firstElement == PRODUCT_SEPARATOR) {
            return queryResult(ProductVersion, ProductBusinessName)
        } else {
            queryResult()
        }
    }

    override fun delete(
        uri: Uri, selection: String?, selectionArgs: Array<String>?
    ): Int = 0

}

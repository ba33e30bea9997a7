/*
 * A content provider that serves as a startup hook: when the platform creates it, onCreate passes
 * its context to the package-level init. All data operations return null or zero.
 */
package cn.com.talletia.framework.base

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log

class ContextProvider: ContentProvider() {
    override fun onCreate(): Boolean {
        Log.i(TAG, " onCreate...")
        // The !! assumes the platform has attached a context by the time onCreate runs.
        init(context!!)
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun getType(uri: Uri): String? = null
}

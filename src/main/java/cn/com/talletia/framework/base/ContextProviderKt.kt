/*
 * Holds a process-wide Context set by init and wraps it with helpers for strings, the package
 * name, colors and string arrays. Every accessor reads the lateinit field, so calling any of them
 * before init throws UninitializedPropertyAccessException.
 */
@file:JvmName("ContextProviderKt")

package cn.com.talletia.framework.base

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat

lateinit var application:Context
const val TAG = "ContextProvider"

fun init(context: Context) {
    Log.i(TAG, " init...")
    application = context
}

fun context():Context{
    return application
}

fun getString(resId:Int):String{
    return application.getString(resId)
}

fun getString(resId:Int, vararg formatArgs:Any):String{
    return application.getString(resId, *formatArgs)
}

fun getPackageName():String{
    return application.packageName
}

fun getResourceColor(colorId: Int):Int {
    return ContextCompat.getColor(application, colorId)
}

fun getStringArray(arrayId:Int):Array<String> {
    return application.resources.getStringArray(arrayId)
}

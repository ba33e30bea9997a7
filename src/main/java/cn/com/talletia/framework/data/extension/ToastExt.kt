/*
 * Shows short Android toasts. All eight functions make the same LENGTH_SHORT toast and differ only
 * in name, and the Int overloads take a string resource id.
 */
package cn.com.talletia.framework.data.extension

import android.content.Context
import android.widget.Toast

/**
 * Toast.makeText needs a thread with a Looper, so call these from the main thread.
 */
fun errorToast(ctx: Context, error: String) = Toast.makeText(ctx, error, Toast.LENGTH_SHORT).show()

fun infoToast(ctx: Context, info: String) = Toast.makeText(ctx, info, Toast.LENGTH_SHORT).show()

fun successToast(ctx: Context, success: String) = Toast.makeText(ctx, success, Toast.LENGTH_SHORT).show()

fun warningToast(ctx: Context, warning: String) = Toast.makeText(ctx, warning, Toast.LENGTH_SHORT).show()


fun errorToast(ctx: Context, error: Int) = Toast.makeText(ctx, error, Toast.LENGTH_SHORT).show()

fun infoToast(ctx: Context, info: Int) = Toast.makeText(ctx, info, Toast.LENGTH_SHORT).show()

fun successToast(ctx: Context, success: Int) = Toast.makeText(ctx, success, Toast.LENGTH_SHORT).show()

fun warningToast(ctx: Context, warning: Int) = Toast.makeText(ctx, warning, Toast.LENGTH_SHORT).show()

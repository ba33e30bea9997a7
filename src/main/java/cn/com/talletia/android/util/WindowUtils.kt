/*
 * Sets or clears an activity window's fullscreen flag, which hides or shows the status bar, based
 * on orientation. One overload reads the current configuration orientation. The other takes an
 * orientation code from the caller and checks the window's current flag before changing it.
 */
package cn.com.talletia.android.util

import android.app.Activity
import android.content.res.Configuration
import android.util.Log
import android.view.WindowManager
import kotlin.jvm.JvmStatic

class WindowUtils {

    companion object {


        @JvmField
        val TAG = "WindowUtils"

        @JvmStatic
        fun LogMessage(msg: String) {
            Log.d(TAG, msg)
        }

        @JvmStatic
        fun showOrHideStatusBar(activity: Activity) {
            var orientation: Int = activity.resources.configuration.orientation

            Log.d(TAG, "orientation==$orientation")
            // Any value other than portrait, including an undefined orientation, takes the
            // fullscreen branch.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 当时竖屏的时候
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                Log.d(TAG, "竖屏")
            } else {
                // 横屏的时候
                Log.d(TAG, "横屏")
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }

        /**
         * 显示或者隐藏状态
         */
        @JvmStatic
        fun showOrHideStatusBar(orientation: Int, activity: Activity) {
            Log.d(TAG, "showOrHideStatusBar orientation=" + orientation)
            // Keeps only the fullscreen bit, so a nonzero result means the status bar is already
            // hidden.
            val flags = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN
            // Codes outside both lists reach the empty else branch and leave the flags unchanged.
            when (orientation) {
                // 横屏: hide the status bar
                0, 2, 8 -> {
                    Log.d(TAG, "横屏  " + flags)
                    // Adding the flag only when the bit is clear skips window updates that would
                    // change nothing on repeated calls.
                    if (flags == 0) {
                        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    }
                }
                // 竖屏: show the status bar
                1, 9 -> {
                    Log.d(TAG, "竖屏  " + flags)
                    if (flags != 0) {
                        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    }
                }

                else -> {
                }
            }
        }
    }
}

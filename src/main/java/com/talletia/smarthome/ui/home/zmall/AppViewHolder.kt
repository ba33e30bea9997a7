/*
 * Base RecyclerView holder that keeps the context and inflated root, so subclasses can look up
 * child views and apply the shared horizontal list margin.
 */
package com.talletia.smarthome.ui.home.zmall

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.talletia.smarthome.R

/**
 * 自定义ViewHolder基类
 */
abstract class AppViewHolder(val mContext: Context, val rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * 根据布局中的Id查找控件
     * @param resId Int
     * @return View
     */
    fun findViewById(@IdRes resId:Int):View = rootView.findViewById(resId)

    /**
     * 设置控件的padding
     * @param doWork Boolean
     * @param resId Int
     */
    fun setPadding(doWork:Boolean, @IdRes resId: Int) {
        // When doWork is false nothing changes, so callers can pass a condition instead of
        // branching.
        if (doWork) {
            val widgetRoot = findViewById(resId)
            val paddingSize = mContext.resources.getDimensionPixelSize(R.dimen.zmall_list_margin_size)
            // Only left and right padding come from the dimension; top and bottom are reset to
            // zero.
            widgetRoot.setPadding(paddingSize, 0, paddingSize, 0)
        }
    }

}

/*
 * Holder that only inflates the home_default layout and adds no binding or behavior of its own.
 */
package com.talletia.smarthome.ui.home.zmall

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talletia.smarthome.R

class ViewHolder_Default(mContext: Context, group: ViewGroup) : AppViewHolder (
    mContext,
    LayoutInflater.from(mContext).inflate(R.layout.home_default, group, false)){
}

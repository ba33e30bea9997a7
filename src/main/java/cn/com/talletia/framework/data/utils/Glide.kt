/*
 * Two ImageView extensions load a URL through GlideUtils, using one drawable as both placeholder
 * and error image and disabling animation. loadCircleAvatar also crops to a circle and defaults
 * its placeholder, while loadServiceAvatar requires one.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context
import android.widget.ImageView
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.R

/**
 * 加载圆形头像
 *
 * @param context
 * @param url
 * @param placeholder 默认占位图
 */
fun ImageView.loadCircleAvatar(context: Context, url: String, placeholder: Int = R.drawable.setting_default_avatar) {
    val glideOptions = GlideOptions.Builder().apply {
        placeHolderResId(placeholder)
        errorResId(placeholder)
        // This circle crop is the only option not shared with loadServiceAvatar.
        circleCrop()
        donAnimate()
    }.build()

    GlideUtils.loadImage(context, url, this, glideOptions)
}

/**
 * 加载头像（不裁剪为圆形）
 *
 * @param context
 * @param url
 * @param placeholder 默认占位图
 */
fun ImageView.loadServiceAvatar(context: Context, url: String, placeholder: Int) {
    val glideOptions = GlideOptions.Builder().apply {
        placeHolderResId(placeholder)
        errorResId(placeholder)
        donAnimate()
    }.build()

    GlideUtils.loadImage(context, url, this, glideOptions)
}

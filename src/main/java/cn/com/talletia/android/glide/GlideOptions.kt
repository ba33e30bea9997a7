/*
 * Builds a bundle of image-loading settings for Glide: callers chain Builder setters, then call
 * build to copy the collected values into a GlideOptions. Most settings are nullable flags or
 * resource ids. Each flag setter can only turn its flag on, and the builder starts with disk cache
 * on and every other flag off. Several single bitmap transformations can be folded into one
 * MultiTransformation before they are stored.
 */
package cn.com.talletia.android.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener

/**
 * Holds the finished settings, with every field still mutable. Only diskCacheEnable is non-null,
 * so build must resolve a null builder value before it calls this constructor.
 */
class GlideOptions(

    //请求失败情况下显示的图片
    var errorResId: Int?,

    //占位图片
    var placeHolderResId: Int?,

    //是否跳过内存缓存
    var skipMemoryCache: Boolean?,

    //不使用动画切换图片
    var donAnimate: Boolean?,

    //总是转换为Bitmap,去掉Gif动画
    var asBitmap: Boolean?,

    //重置图片的大小,减少内存占用
    var width: Int?,
    var height: Int?,

    //是否开启硬盘缓存enable
    var diskCacheEnable: Boolean,

    var circleCrop: Boolean?,
    var centerInside: Boolean?,
    var fitCenter: Boolean?,
    var centerCrop: Boolean?,

    var cacheDrawableListener: RequestListener<Drawable>?,
    var cacheBitmapListener: RequestListener<Bitmap>?,

    var transform: Transformation<Bitmap>?,
    var signature: String?,
    var transformations: Transformation<Bitmap>?,

    //显示缩略图
    var thumbnailRate: Float? = 0.0f,

    var fallback: Int?

) {


    /**
     * Keeps one mutable field per constructor parameter. Each setter returns the same Builder so
     * calls can be chained, and each later call to the same setter overwrites the earlier value.
     */
    class Builder {
        var errorResId: Int? = null
        var placeHolderResId: Int? = null

        var width: Int? = null
        var height: Int? = null

        var cacheDrawableListener: RequestListener<Drawable>? = null
        var cacheBitmapListener: RequestListener<Bitmap>? = null

        var transform: Transformation<Bitmap>? = null
        var signature: String? = null
        var transformations: Transformation<Bitmap>? = null


        var skipMemoryCache: Boolean? = false
        var donAnimate: Boolean? = false
        var asBitmap: Boolean? = false

        /**
         * Nullable only on the builder side; build turns null into true, so disk caching stays on
         * unless noDiskCacheEnable ran.
         */
        var diskCacheEnable: Boolean? = true
        var circleCrop: Boolean? = false
        var centerInside: Boolean? = false
        var fitCenter: Boolean? = false
        var centerCrop: Boolean? = false

        var thumbnailRate: Float? = 0.0f

        /**
         * Starts at 0 rather than null, so a built GlideOptions carries fallback 0 unless
         * fallback(null) was called.
         */
        var fallback: Int? = 0


        fun asBitmap(): Builder {
            asBitmap = true
            return this
        }

        /**
         * Copies the current field values at the moment of the call, so the builder can be changed
         * and built again without altering options that were already built.
         */
        fun build(): GlideOptions {
            return GlideOptions(
                errorResId,
                placeHolderResId,
                skipMemoryCache,
                donAnimate,
                asBitmap,
                width,
                height,
                diskCacheEnable ?: true,
                circleCrop,
                centerInside,
                fitCenter,
                centerCrop,
                cacheDrawableListener,
                cacheBitmapListener,
                transform,
                signature,
                transformations,
                thumbnailRate,
                fallback
            )
        }

        fun cacheBitmapListener(cacheListener: RequestListener<Bitmap>): Builder {
            cacheBitmapListener = cacheListener
            return this
        }

        fun cacheDrawableListener(cacheListener: RequestListener<Drawable>): Builder {
            cacheDrawableListener = cacheListener
            return this
        }

        fun centerCrop(): Builder {
            centerCrop = true
            return this
        }

        fun centerInside(): Builder {
            centerInside = true
            return this
        }

        fun circleCrop(): Builder {
            circleCrop = true
            return this
        }

        fun donAnimate(): Builder {
            donAnimate = true
            return this
        }

        fun errorResId(resId: Int): Builder {
            errorResId = resId
            return this
        }

        /**
         * The only resource setter that takes null, which lets a caller clear the default 0.
         */
        fun fallback(resId: Int?): Builder {
            fallback = resId
            return this
        }

        fun fitCenter(): Builder {
            fitCenter = true
            return this
        }

        /**
         * Turns disk caching off; the builder has no setter that turns it back on.
         */
        fun noDiskCacheEnable(): GlideOptions.Builder {
            diskCacheEnable = false
            return this
        }

        /**
         * Sets both dimensions together; if this is never called, width and height stay null.
         */
        fun override(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        fun placeHolderResId(resId: Int): Builder {
            placeHolderResId = resId
            return this
        }

        fun signature(signature: String): Builder {
            this.signature = signature
            return this
        }

        fun skipMemoryCache(): Builder {
            skipMemoryCache = true
            return this
        }

        /**
         * Stores the rate as given, with no range check.
         */
        fun thumbnailRate(rate: Float): Builder {
            thumbnailRate = rate
            return this
        }

        /**
         * Kept in a separate field from transformations, so setting one leaves the other
         * unchanged.
         */
        fun transform(transform: Transformation<Bitmap>): Builder {
            this.transform = transform
            return this
        }

        /**
         * With two or more arguments, they are wrapped in a MultiTransformation that keeps
         * argument order, so (a, b) applies a then b. A single argument is stored directly. With
         * no arguments, the earlier value stays.
         */
        fun transformations(vararg transformations: Transformation<Bitmap>): Builder {
            if (transformations.size > 1) {
                this.transformations = MultiTransformation(transformations.asList())
            } else if (transformations.size == 1) {
                this.transformations = transformations[0]
            }
            return this
        }

    }


}

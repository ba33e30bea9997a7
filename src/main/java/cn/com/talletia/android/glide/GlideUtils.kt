/*
 * Wraps Glide behind one stateless object. resolveContext screens the caller's Context first, and
 * each loader then builds a Glide request for a URL, Uri, File, resource id, Base64 bytes or
 * GlideUrl. The result goes into an ImageView, a CustomTarget, or a FutureTarget read with a
 * blocking get. When a GlideOptions is supplied, the loader attaches its listener and then hands
 * the builder to applyOptions, which copies drawables, caching, cropping, size, signature,
 * transforms, thumbnail and fallback onto it. Without options, most loaders use a fixed request
 * instead. The resource-id loader briefly changes the caller's options object and sets it back
 * before starting the load.
 */
package cn.com.talletia.android.glide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.com.talletia.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

object GlideUtils {

    /**
     * Changes the builder it is given and returns that same builder. The values returned by the
     * builder calls are discarded, so every setting reaches Glide only through the object passed
     * in.
     */
    @SuppressLint("CheckResult")
    fun applyOptions(builder: RequestBuilder<*>, context: Context, options: GlideOptions): RequestBuilder<*> {

        // Error and placeholder ids are applied only when they are positive, so null or 0 leaves
        // the builder's own setting. Each drawable is resolved now, with the given context.
        options.errorResId?.run {
            if (this > 0) {
                builder.error(ContextCompat.getDrawable(context, this))
            }
        }

        options.placeHolderResId?.run {
            if (this > 0) {
                builder.placeholder(ContextCompat.getDrawable(context, this))
            }
        }

        // Memory caching can only be switched off here. A false or null value keeps whatever the
        // builder already has.
        if (options.skipMemoryCache == true) {
            builder.skipMemoryCache(true)
        }

        // Both branches set a strategy, so this always replaces any disk strategy set on the
        // builder earlier. For example, the ALL set in getImageIntoCustomTarget becomes NONE when
        // diskCacheEnable is false.
        if (options.diskCacheEnable) {
            builder.diskCacheStrategy(DiskCacheStrategy.ALL)
        } else {
            builder.diskCacheStrategy(DiskCacheStrategy.NONE)
        }

        options.apply {
            // Each flagged crop is applied in this fixed order: centerCrop, then fitCenter, then
            // circleCrop.
            if (centerCrop == true) {
                builder.centerCrop()
            }

            if (fitCenter == true) {
                builder.fitCenter()
            }

            if (circleCrop == true) {
                builder.circleCrop()
            }

            // Override needs both sides positive. With height 200 and width 0 or null, nothing is
            // overridden and Glide sizes the image from its target.
            height?.run {
                if (this > 0 && width != null && width!! > 0) {
                    builder.override(width!!, this)
                }
            }

            // Wrapping the value in ObjectKey makes it part of the cache key, so a new value stops
            // entries cached under the old one from being reused.
            signature?.run {
                builder.signature(ObjectKey(this))
            }

            if (donAnimate == true) {
                builder.dontAnimate()
            }

            // The single transform goes in first, then transformations, both through
            // builder.transform.
            transform?.run {
                builder.transform(this)
            }

            transformations?.run {
                builder.transform(this)
            }

            // The rate is a size multiplier for a thumbnail request that runs alongside the full
            // one. For example, 0.25 first shows a quarter-size version.
            thumbnailRate?.run {
                if (this > 0) {
                    builder.thumbnail(this)
                }
            }

            // Glide shows the fallback drawable when the model is null. This is the case for
            // loaders that go on with a null url or uri because options were passed.
            fallback?.run {
                if (this > 0) {
                    builder.fallback(this)
                }
            }

        }
        return builder
    }

    /**
     * The unchecked cast holds because applyOptions returns the very builder it received, which is
     * already a Bitmap builder.
     */
    @SuppressLint("CheckResult")
    fun applyBitmapOptions(builder: RequestBuilder<Bitmap>, context: Context, options: GlideOptions): RequestBuilder<Bitmap> {
        return applyOptions(builder, context, options) as RequestBuilder<Bitmap>
    }

    /**
     * 资源校验
     */
    fun resolveContext(context: Context?): Context? {
        // Callers treat a null result as "skip the load".
        if (context == null) {
            return null
        }

        // A destroyed or finishing Activity is rejected, because Glide.with refuses to start a
        // load for a destroyed Activity.
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return null
            }
        }

        val currentThread = Thread.currentThread()

        // Off the main thread the application context is returned, so the request is tied to the
        // application rather than to an Activity's lifecycle.
        return if (currentThread == Looper.getMainLooper().thread) {
            context
        } else {
            // 当前线程不是主线程
            context.applicationContext
        }
    }

    /**
     * Glide requires clearDiskCache to run off the main thread and clearMemory to run on it.
     */
    fun clearDiskCache(context: Context) {
        Glide.get(context).clearDiskCache()
    }

    fun clearMemoryCache(context: Context) {
        Glide.get(context).clearMemory()
    }

    fun getBitmapPool(context: Context): BitmapPool {
        return Glide.get(context).bitmapPool
    }

    /**
     * Blocks the calling thread until the bitmap is ready. It returns null when url and options
     * are both null, or when resolveContext rejects the context.
     */
    fun getImageIntoCustomTarget(
        context: Context?,
        url: String?,
        target: CustomTarget<Bitmap>? = null,
        options: GlideOptions? = null,
        timeOutSeconds: Long
    ): Bitmap? {
        if (url == null && options == null) {
            return null
        }

        // The return inside run leaves the whole function, and the elvis branch covers only a
        // rejected context.
        resolveContext(context)?.run {
            val builder = Glide.with(this)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)

            // The target load starts now, before options are applied. It therefore uses only ALL
            // disk caching, while the submit below makes a second request from the same builder.
            target?.run { builder.into(this) }

            var futureTarget: FutureTarget<Bitmap>?

            if (options != null) {
                val applyBitmapOptions = applyBitmapOptions(builder, this, options)

                options.cacheBitmapListener?.run { applyBitmapOptions.listener(this) }

                // An explicit size is used only when both sides are non-null and nonzero.
                // Otherwise submit() asks Glide for the original size.
                if (options.width != null && options.width != 0 && options.height != null && options.height != 0) {
                    futureTarget = applyBitmapOptions.submit(options.width!!, options.height!!)
                } else {
                    futureTarget = applyBitmapOptions.submit()
                }

                if (futureTarget == null) {
                    // 返回null时直接使用第一次的builder
                    futureTarget = builder.submit()
                }

            } else {
                futureTarget = builder.submit()
            }

            // A timeout of 0 waits with no limit. Any other value makes get throw TimeoutException
            // after that many seconds. Execution and interruption failures propagate to the
            // caller.
            return if (timeOutSeconds == 0L) {
                futureTarget!!.get()
            } else {
                futureTarget!!.get(timeOutSeconds, TimeUnit.SECONDS)
            }

        } ?: return null
    }

    /**
     * Local paths get no disk caching, while http and https URLs cache the transformed resource.
     * For example, an https avatar URL uses RESOURCE and a file path uses NONE. By default the
     * placeholder and the error use the same drawable.
     */
    fun loadCircleImage(
        context: Context,
        url: String,
        imageView: ImageView,
        placeHolderResId: Int = R.drawable.commons_android_ico_msg_user_head,
        errorResId: Int = R.drawable.commons_android_ico_msg_user_head
    ) {
        var diskCacheStrategy = DiskCacheStrategy.NONE
        if (url.startsWith("http://") || url.startsWith("https://")) {
            diskCacheStrategy = DiskCacheStrategy.RESOURCE
        }

        val options = RequestOptions()
                .centerCrop()
                .circleCrop()
                .placeholder(placeHolderResId)
                .error(errorResId)
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy)

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView)

    }

    /**
     * The URL is decoded as an animated GIF. The call does nothing when the context is rejected.
     */
    fun loadGifImage(context: Context?, url: String?, imageView: ImageView) {
        resolveContext(context)?.run {
            Glide.with(this)
                .asGif()
                .load(url)
                .into(imageView)
        } ?: return
    }

    /**
     * 基础图片加载.
     */
    fun loadImage(
        context: Context?,
        url: String?,
        target: CustomTarget<Bitmap>?,
        options: GlideOptions? = null
    ) {

        // A target is required. A null url is accepted only with options, so the fallback drawable
        // can be shown.
        if (target == null || (url == null && options == null)) {
            return
        }

        resolveContext(context)?.run {

            val requestManager = Glide.with(this)

            if (options != null) {

                val builder = requestManager
                    .asBitmap()
                    .load(url)

                // The listener is attached before applyOptions, so it also sees the options'
                // transforms and sizing.
                options.cacheBitmapListener?.run { builder.listener(this) }

                val applyBitmapOptions = applyBitmapOptions(builder, this, options)

                if (applyBitmapOptions.into(target) != null) {
                    return
                }
            }

            // Runs when options are null or when into returns null. It uses a plain bitmap request
            // with every disk cache level.
            requestManager
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target)

        } ?:return
    }

    /**
     * Uses the same blocking flow as getImageIntoCustomTarget, with no extra target. Without
     * options the request keeps Glide's default disk strategy.
     */
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun loadImageAsBitmap(
        context: Context?,
        url: String?,
        options: GlideOptions? = null,
        timeOutSeconds: Long
    ): Bitmap? {

        if (url == null && options == null) {
            return null
        }

        resolveContext(context)?.run {
            var futureTarget: FutureTarget<Bitmap>?
            if (options != null) {
                val applyBitmapOptions = applyBitmapOptions(
                    Glide.with(this)
                        .asBitmap()
                        .load(url),
                    this,
                    options
                )

                if (options.width != null && options.width != 0 && options.height != null && options.height != 0) {
                    futureTarget = applyBitmapOptions.submit(options.width!!, options.height!!)
                } else {
                    futureTarget = applyBitmapOptions.submit()
                }

                if (futureTarget == null) {
                    // 返回null时直接使用第一次的builder
                    futureTarget = Glide.with(this)
                        .asBitmap()
                        .load(url)
                        .submit()
                }

            } else {
                futureTarget = Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .submit()
            }

            return if (timeOutSeconds == 0L) {
                futureTarget!!.get()
            } else {
                futureTarget!!.get(timeOutSeconds, TimeUnit.SECONDS)
            }

        } ?: return null
    }

    /**
     * By operator precedence, an empty or null string is rejected only when options are also null.
     * With options present, a null string leaves decode null, and Glide then uses its fallback or
     * error drawable.
     */
    fun loadImageBase64(context: Context?, base64Str: String?, imageView: ImageView?, options: GlideOptions? = null) {
        if (imageView == null || (base64Str == null || base64Str.isEmpty()) && options == null) {
            return
        }

        // Decoding happens before the context check, so malformed Base64 throws from Base64.decode
        // even when no load would start.
        val decode = base64Str?.let { Base64.decode(it, Base64.DEFAULT) }
        resolveContext(context)?.run {
            val requestManager = Glide.with(this)

            if (options != null) {

                val builder: RequestBuilder<*>

                // When asBitmap is true, the request decodes to Bitmap and takes the bitmap
                // listener. Otherwise it stays a Drawable request with the drawable listener. Only
                // the listener that matches the chosen type is used.
                if (options.asBitmap == true) {
                    builder = requestManager
                        .asBitmap()
                        .load(decode)
                    options.cacheBitmapListener?.run { builder.listener(this) }
                } else {
                    builder = requestManager
                        .load(decode)
                    options.cacheDrawableListener?.run { builder.listener(this) }
                }

                val applyOptions = applyOptions(builder, this, options)
                if (applyOptions.into(imageView) != null) {
                    return
                }

            }

            // The strategy is set after load, so it replaces any default that loading a byte array
            // brings.
            requestManager
                .load(decode)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)

        } ?:return
    }

    /**
     * 加载下载
     */
    fun loadImageDownloadOnly(context: Context?, url: String): File? {
        // Blocks until Glide has fetched the image at original size and returns its cached file.
        // Failures from get propagate to the caller.
        resolveContext(context)?.run {
            return Glide.with(this)
                .load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
        } ?: return null
    }

    /**
     * Loads with Glide's defaults. No options are taken.
     */
    fun loadImageFromFile(context: Context?, file: File, imageView: ImageView) {
        resolveContext(context)?.run {
            Glide.with(this)
                .load(file)
                .into(imageView)
        } ?: return
    }

    fun loadImageFromRes(context: Context?, resId: Int, imageView: ImageView) {
        resolveContext(context)?.run {
            Glide.with(this)
                .load(resId)
                .into(imageView)
        } ?: return
    }

    fun loadImageIntoCustomTarget(
        context: Context?,
        url: String?,
        target: CustomTarget<Bitmap>?,
        options: GlideOptions? = null
    ) {


        // Uses the same guard and flow as the loadImage overload with a CustomTarget. By
        // precedence, target == null || (url == null && options == null).
        if (target == null || url == null && options == null) {
            return
        }

        resolveContext(context)?.run {

            val requestManager = Glide.with(this)

            if (options != null) {

                val builder = requestManager
                    .asBitmap()
                    .load(url)
                options.cacheBitmapListener?.run { builder.listener(this) }
                val applyBitmapOption = applyBitmapOptions(
                    builder,
                    this,
                    options
                )

                if (applyBitmapOption.into(target) != null) {
                    return
                }

            }

            requestManager
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target)

        } ?:return


    }

    /**
     * Delegates to the String and ImageView overload of loadImage, with options from
     * GlideOptions.Builder().noDiskCacheEnable(). Those options reach the diskCacheEnable check in
     * applyOptions.
     */
    fun loadImageNoDiskCache(context: Context?, url: String?, view: ImageView?) {
        loadImage(context, url, view, GlideOptions.Builder().noDiskCacheEnable().build())
    }

    /**
     * The image is cropped first and its corners rounded afterwards, so the 15-pixel radius
     * applies to the cropped bitmap. The placeholder also serves as the error drawable.
     */
    fun loadRectangeRadiusImage(context: Context, url: String, imageView: ImageView, placeHolderResId: Int) {
        var diskCacheStrategy = DiskCacheStrategy.NONE
        if (url.startsWith("http://") || url.startsWith("https://")) {
            diskCacheStrategy = DiskCacheStrategy.RESOURCE
        }

        val options = RequestOptions()
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(15)))
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy)

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView)
    }

    /**
     * Pauses the RequestManager that Glide picks for this view's Fragment or Activity. Pair it
     * with resumeWhenIdle, or pending loads stay paused.
     */
    fun pauseWhenScrolling(view: View) {
        Glide.with(view)
                .pauseRequests()
    }

    fun resumeWhenIdle(view: View) {
        Glide.with(view)
                .resumeRequests()
    }

    /**
     * A null uri proceeds only with options, where the fallback drawable covers it.
     */
    fun loadImage(context: Context?, uri: Uri?, view: ImageView?, options: GlideOptions? = null) {

        if (view == null || (uri == null && options == null)) {
            return
        }

        resolveContext(context)?.run {
            val requestManager = Glide.with(this)

            if (options != null) {

                val builder: RequestBuilder<*>

                if (options.asBitmap == true) {
                    builder = requestManager
                        .asBitmap()
                        .load(uri)
                    options.cacheBitmapListener?.run { builder.listener(this) }
                } else {
                    builder = requestManager
                        .load(uri)
                    options.cacheDrawableListener?.run { builder.listener(this) }
                }

                val applyOptions = applyOptions(builder, this, options)

                if (applyOptions.into(view) != null) {
                    return
                }
            }

            requestManager
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view)
            return
        } ?:return
    }

    fun loadImageNoDiskCache(context: Context?, uri: Uri?, view: ImageView?) {
        loadImage(context, uri, view, GlideOptions.Builder().noDiskCacheEnable().build())
    }

    fun loadImage(context: Context?, file: File?, view: ImageView?, options: GlideOptions? = null) {
        if (view == null || (file == null && options == null)) {
            return
        }

        resolveContext(context)?.run {
            val requestManager = Glide.with(this)

            if (options != null) {

                val builder: RequestBuilder<*>

                if (options.asBitmap == true) {
                    builder = requestManager
                        .asBitmap()
                        .load(file)
                    options.cacheBitmapListener?.run { builder.listener(this) }
                } else {
                    builder = requestManager
                        .load(file)
                    options.cacheDrawableListener?.run { builder.listener(this) }
                }

                val applyOptions = applyOptions(builder, this, options)
                if (applyOptions.into(view) != null) {
                    return
                }

            }

            requestManager
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view)
        } ?:return

    }

    /**
     * Calls that leave out empNo and token resolve to the shorter loadCircleImage above, because
     * Kotlin prefers the candidate with fewer defaulted parameters. Headers are therefore sent
     * only when at least one of them is passed.
     */
    fun loadCircleImage(
        context: Context,
        url: String,
        imageView: ImageView,
        placeHolderResId: Int = R.drawable.commons_android_ico_msg_user_head,
        errorResId: Int = R.drawable.commons_android_ico_msg_user_head,
        empNo: String = "",
        token: String = ""
    ) {

        if (url.isEmpty()) {
            return
        }

        var diskCacheStrategy = DiskCacheStrategy.NONE
        if (url.startsWith("http://") || url.startsWith("https://")) {
            diskCacheStrategy = DiskCacheStrategy.RESOURCE
        }

        // Both headers are always added, even when their values are empty. Glide keys its cache on
        // the URL string, so the header values do not separate cached entries.
        val glideUrl = GlideUrl(
                url,
                LazyHeaders.Builder().addHeader("X-Emp-No", empNo).addHeader("X-Auth-Value", token).build()
        )

        val options = RequestOptions()
                .centerCrop()
                .circleCrop()
                .placeholder(placeHolderResId)
                .error(errorResId)
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy)

        Glide.with(context)
                .load(glideUrl)
                .apply(options)
                .into(imageView)
    }

    /**
     * Downloads the original file asynchronously and delivers it to simpleTarget rather than
     * blocking.
     */
    fun loadImageDownloadOnly(context: Context?, url: String, simpleTarget: SimpleTarget<File>) {
        resolveContext(context)?.run {
            Glide.with(this)
                .download(url)
                .into(simpleTarget)
        } ?:return

    }

    /**
     * 基础图片加载.
     */
    fun loadImage(context: Context?, url: String?, view: ImageView?, options: GlideOptions? = null) {

        // An empty url counts as missing, but only when options are null. With options, a null or
        // empty url still loads and relies on the fallback.
        if (view == null || (url == null || url.isEmpty()) && (options == null)) {
            return
        }

        resolveContext(context)?.run {
            val requestManager = Glide.with(this)

            if (options != null) {

                val builder: RequestBuilder<*>

                if (options.asBitmap == true) {
                    builder = requestManager
                        .asBitmap()
                        .load(url)
                    options.cacheBitmapListener?.run { builder.listener(this) }
                } else {
                    builder = requestManager
                        .load(url)
                    options.cacheDrawableListener?.run { builder.listener(this) }
                }

                val applyOptions = applyOptions(builder, this, options)
                if (applyOptions.into(view) != null) {
                    return
                }

            }

            requestManager
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view)
        } ?: return
    }

    /**
     * 基础图片加载.
     */
    fun loadImage(context: Context?, integer: Int?, view: ImageView?, options: GlideOptions? = null) {

        // A null or 0 resource id is rejected only when there are no options.
        if (view == null || (integer == null || integer == 0) && (options == null)) {
            return
        }

        resolveContext(context)?.run {
            val requestManager = Glide.with(this)
            if (options != null) {

                // resId 作为主键不缓存
                val savedDiskCacheEnable = options.diskCacheEnable
                // Writing false makes applyOptions pick DiskCacheStrategy.NONE for this resource
                // load.
                options.diskCacheEnable = false

                // The caller's setting is put back once the options are applied, so reusing it for
                // a URL load keeps its disk cache choice.
                val builder: RequestBuilder<*>

                if (options.asBitmap == true) {
                    builder = requestManager
                        .asBitmap()
                        .load(integer)
                    options.cacheBitmapListener?.run { builder.listener(this) }
                } else {
                    builder = requestManager
                        .load(integer)
                    options.cacheDrawableListener?.run { builder.listener(this) }
                }

                val applyOptions = applyOptions(builder, this, options)
                options.diskCacheEnable = savedDiskCacheEnable
                if (applyOptions.into(view) != null) {
                    return
                }
            }
            // The path without options sets no disk strategy, unlike the URL loaders.
            requestManager
                .load(integer)
                .into(view)
        } ?: return
    }

}

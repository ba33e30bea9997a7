package cn.com.talletia.commonutils.imagepicker.adapter

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import uk.co.senab.photoview.PhotoView

/**
 * One zoomable page a picture of the preview; a tap on a page goes to the listener.
 */
class ImagePageAdapter(private val activity: Activity, private var images: List<ImageItem>) : PagerAdapter() {
    var photoViewClickListener: (() -> Unit)? = null

    fun setData(images: List<ImageItem>) {
        this.images = images
    }

    override fun getCount() = images.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoView = PhotoView(activity)
        GlideUtils.loadImageNoDiskCache(activity, Uri.parse("file://" + images[position].path), photoView)
        photoView.setOnPhotoTapListener { _, _, _ -> photoViewClickListener?.invoke() }
        container.addView(photoView)
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    // Pages are rebuilt after setData, so a deleted picture leaves the pager.
    override fun getItemPosition(obj: Any) = POSITION_NONE
}

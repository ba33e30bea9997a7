/*
 * Base screen for a full-screen picture preview. onCreate inflates the view binding, tints the
 * status bar and reads the picture list and start position from the intent. It then wires an
 * ImagePageAdapter into the view pager and routes taps on a picture to onImageSingleTap.
 * Subclasses supply that tap handler and can use the protected fields to change what is shown.
 */
package cn.com.talletia.commonutils.imagepicker.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.com.talletia.app.base.R
import cn.com.talletia.app.base.databinding.ActivityImagePreviewBinding
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.adapter.ImagePageAdapter
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import com.readystatesoftware.systembartint.SystemBarTintManager

/**
 * Pages through the pictures of EXTRA_IMAGE_ITEMS, starting at EXTRA_SELECTED_IMAGE_POSITION;
 * a tap on a picture calls onImageSingleTap.
 */
abstract class ImagePreviewBaseActivity : AppCompatActivity() {
    protected lateinit var binding: ActivityImagePreviewBinding
    protected var mImageItems: ArrayList<ImageItem>? = null
    protected var mCurrentPosition = 0
    protected var mAdapter: ImagePageAdapter? = null
    protected var tintManager: SystemBarTintManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Enables a tint behind the status bar and colours it with the module's status_bar colour.
        tintManager = SystemBarTintManager(this).apply {
            setStatusBarTintEnabled(true)
            setStatusBarTintResource(R.color.status_bar)
        }
        mCurrentPosition = intent.getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        mImageItems = intent.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>?
        mAdapter = ImagePageAdapter(this, mImageItems ?: ArrayList())
        mAdapter!!.photoViewClickListener = { onImageSingleTap() }
        binding.viewPager.adapter = mAdapter
        // Passing false jumps to the start page without the scroll animation.
        binding.viewPager.setCurrentItem(mCurrentPosition, false)
    }

    abstract fun onImageSingleTap()
}

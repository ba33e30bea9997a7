/*
 * Shows the picked images in a pager, one per page, and lets the user uncheck or recheck each one
 * before leaving. previews is the list read from the intent and keeps its order; selected starts
 * as a copy of it, and the check box toggles membership. showState redraws the title counter, the
 * check image and the selected count; it runs at start, on each page change and after each toggle.
 * back returns only the previews still selected, under the given result code.
 */
package cn.com.talletia.zui.widgets.imagepicker

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.zui.R
import cn.com.talletia.zui.databinding.UiPreviewFragmentItemBinding
import cn.com.talletia.zui.databinding.UiPreviewMainBinding
import cn.com.talletia.zui.widgets.imagepicker.entity.Media

/**
 * 预览已选的图片（pre_raw_List），可逐张取消/重新选中。返回键交回 RESULT_UPDATE_CODE 和当前选中集合，
 * 完成键交回 RESULT_CODE
 */
class PreviewActivity : AppCompatActivity() {

    private lateinit var binding: UiPreviewMainBinding
    private var previews: ArrayList<Media> = ArrayList()
    private val selected = ArrayList<Media>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UiPreviewMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra gives an empty pager; showState(0) then shows page 1 of 0, an unchecked
        // box and a count of 0.
        previews = intent.getParcelableArrayListExtra<Media>(PickerConfig.PRE_RAW_LIST) ?: ArrayList()
        selected.addAll(previews)
        binding.viewpager.adapter = object : PagerAdapter() {
            override fun getCount() = previews.size
            // Each page's key object is its inflated root view, so pages are matched by identity.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = UiPreviewFragmentItemBinding.inflate(layoutInflater, container, false)
                GlideUtils.loadImageNoDiskCache(this@PreviewActivity, Uri.parse("file://" + previews[position].path), item.photoview)
                item.playView.visibility = View.GONE
                container.addView(item.root)
                return item.root
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        binding.viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showState(position)
        })
        binding.top.btnBack.setOnClickListener { back(PickerConfig.RESULT_UPDATE_CODE) }
        binding.top.done.setOnClickListener { back(PickerConfig.RESULT_CODE) }
        binding.top.checkLayout.setOnClickListener {
            // getOrNull guards an empty pager. remove returns false when the media was not
            // selected, and then it is added.
            val media = previews.getOrNull(binding.viewpager.currentItem) ?: return@setOnClickListener
            if (!selected.remove(media)) selected.add(media)
            showState(binding.viewpager.currentItem)
        }
        showState(0)
    }

    private fun showState(position: Int) {
        // The page number is 1-based: index 2 of 5 images shows 3 and 5.
        binding.top.barTitle.text = getString(R.string.preview_image_count, (position + 1).toString(), previews.size.toString())
        val checked = previews.getOrNull(position)?.let { selected.contains(it) } ?: false
        binding.top.checkImage.setImageResource(if (checked) R.drawable.ui_media_checked else R.drawable.ui_media_unchecked)
        binding.top.selectText.text = selected.size.toString()
    }

    private fun back(code: Int) {
        // Filters previews instead of returning selected, so the result keeps pager order. With
        // previews a, b, c, unchecking b and checking it again leaves selected as a, c, b, but the
        // result is a, b, c. The list is put into the launching intent, which is then handed back.
        setResult(code, intent.putParcelableArrayListExtra(PickerConfig.EXTRA_RESULT, ArrayList(previews.filter { selected.contains(it) })))
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // System back acts like the back button and returns the selection with RESULT_UPDATE_CODE;
        // finish() closes the screen without calling super.
        back(PickerConfig.RESULT_UPDATE_CODE)
    }
}

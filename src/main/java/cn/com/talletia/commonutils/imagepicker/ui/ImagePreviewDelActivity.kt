/*
 * Preview screen for picked images that adds a delete button to the base preview. The user pages
 * through images, and a confirmation dialog removes the current one from the inherited list, then
 * refreshes the adapter and the position/total label. Leaving the screen returns the possibly
 * shortened list as the activity result. onCreate wires both top-bar buttons to onClick and adds a
 * page listener that keeps mCurrentPosition in step with the pager, which is the index the delete
 * step removes. A single tap on the image shows or hides both bars with animations and changes the
 * status bar tint to match.
 */
package cn.com.talletia.commonutils.imagepicker.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import cn.com.talletia.app.base.R
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem

class ImagePreviewDelActivity : ImagePreviewBaseActivity(), View.OnClickListener {

    /**
     * The item at mCurrentPosition is removed only after the user confirms; the cancel button has
     * no listener, so dismissing the dialog leaves the list unchanged.
     */
    private fun showDeleteDialog() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("要删除这张照片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                    mImageItems!!.removeAt(mCurrentPosition)
                    // Example: with three images and index 0 shown, the removal leaves size 2, the
                    // adapter is rebound to the same list and the label is built from "1" and "2".
                    if (mImageItems!!.size > 0) {
                        mAdapter!!.setData(mImageItems!!)
                        mAdapter!!.notifyDataSetChanged()
                        binding.topBar.tvDes.text = getString(R.string.preview_image_count,
                                (mCurrentPosition + 1).toString(), mImageItems!!.size.toString())
                    } else {
                        // With no images left there is nothing to page through, so the screen
                        // closes and returns the empty list.
                        onBackPressed()
                    }
                })
                .create()
                .show()
    }

    override fun onBackPressed() {
        val intent = Intent();
        // The cast selects the putExtra overload for a serializable list; it throws
        // ClassCastException if the inherited list has another runtime type.
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems as ArrayList<ImageItem>)
        setResult(ImagePicker.RESULT_CODE_BACK, intent);  //返回结果
        finish()

        super.onBackPressed()
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btn_del) showDeleteDialog() else if (id == R.id.btn_back) onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.topBar.btnDel.setOnClickListener(this)
        binding.topBar.btnDel.visibility = View.VISIBLE
        binding.topBar.btnBack.setOnClickListener(this)
        // The label shows a 1-based position against the current list size.
        binding.topBar.tvDes.text = getString(R.string.preview_image_count, (mCurrentPosition + 1).toString(), mImageItems!!.size.toString())
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // This keeps mCurrentPosition in step with the pager, because the delete dialog
                // removes the item at this index.
                mCurrentPosition = position
                binding.topBar.tvDes.text = getString(R.string.preview_image_count, (mCurrentPosition + 1).toString(),
                        mImageItems!!.size.toString())
            }
        })
    }

    override fun onImageSingleTap() {
        // The top bar's visibility decides the direction, and the bottom bar is toggled with it;
        // the status bar tint is skipped when tintManager is null.
        if (binding.topBar.root.visibility == View.VISIBLE) {
            binding.topBar.root.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out))
            binding.bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out))
            binding.topBar.root.visibility = View.GONE
            binding.bottomBar.visibility = View.GONE
            if (tintManager != null)
                tintManager!!.setStatusBarTintResource(R.color.transparent)
        } else {
            binding.topBar.root.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_in))
            binding.bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
            binding.topBar.root.visibility = View.VISIBLE
            binding.bottomBar.visibility = View.VISIBLE
            if (tintManager != null)
                tintManager!!.setStatusBarTintResource(R.color.status_bar)
        }
    }
}

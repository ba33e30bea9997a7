/*
 * Crop screen that takes an image path from the "ImagePath" extra and validates it. It then
 * decodes a bitmap scaled to the screen and rotated by the file's stored angle, and shows it in
 * CropImageView. The output size and crop frame come from PickerConfig's mutable fields, read once
 * in initView. Tapping the right button asks CropImageView to save into the cache. The result then
 * arrives through onBitmapSaveSuccess, which returns RESULT_OK with the file path under
 * EXTRA_CROP_PATH_RESULT. The left icon and Back both return RESULT_CANCEL_CODE.
 */
package cn.com.talletia.zui.widgets.imagepicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.com.talletia.zui.R
import cn.com.talletia.zui.widgets.imagepicker.utils.ScreenUtils
import cn.com.talletia.zui.widgets.imagepicker.view.CropImageView

import java.io.File

class ImageCropActivity : AppCompatActivity(), View.OnClickListener, CropImageView.OnBitmapSaveCompleteListener {

    private lateinit var tvTitle: TextView
    private lateinit var tvRight: TextView
    private lateinit var ivLeft: ImageView
    private lateinit var mCropImageView: CropImageView
    /**
     * Output size is copied from PickerConfig at start, so later changes to that object do not
     * affect an open screen.
     */
    private var mOutputX = 0
    private var mOutputY = 0
    private var mIsSaveRectangle = false
    private var mBitmap: Bitmap? = null

    /**
     * Picks the divisor from the longer side. For a 4000x3000 image on a 1080x1920 screen, width
     * wins and 4000 / 1080 gives 3 by integer division. An image within both limits keeps 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val width = options.outWidth
        val height = options.outHeight
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = if (width > height) width / reqWidth else height / reqHeight
        }
        return inSampleSize
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_activity_image_crop)
        initView()
    }

    private fun initView() {
        tvTitle = findViewById(R.id.tv_title) as TextView
        tvRight = findViewById(R.id.tv_right) as TextView
        ivLeft = findViewById(R.id.iv_left) as ImageView
        mCropImageView = findViewById(R.id.mCropImageView) as CropImageView
        tvRight.visibility = View.VISIBLE
        tvRight.text = getString(R.string.complete)
        tvRight.setBackgroundResource(R.drawable.ui_action_btn)
        tvRight.setTextColor(tvRight.getResources().getColor(R.color.white))
        tvRight.setOnClickListener(this)
        tvTitle.visibility = View.VISIBLE
        tvTitle.text = getString(R.string.photo_crop)
        ivLeft.visibility = View.VISIBLE
        ivLeft.setOnClickListener(this)
        mCropImageView.setOnBitmapSaveCompleteListener(this)
        mOutputX = PickerConfig.outPutX
        mOutputY = PickerConfig.outPutY
        // Always true here, so saves are requested in rectangle mode.
        mIsSaveRectangle = true
        val imagePath = getIntent().getStringExtra("ImagePath")
        mCropImageView.setFocusStyle(PickerConfig.style)
        mCropImageView.setFocusWidth(PickerConfig.focusWidth)
        mCropImageView.setFocusHeight(PickerConfig.focusHeight)

        // Any failed check ends the screen before any decoding is tried.
        val validatedPath = validateImagePath(imagePath)
        if (validatedPath == null) {
            showError("无效或不安全的图片路径")
            finish()
            return
        }

        val options = BitmapFactory.Options()
        // This pass reads only the dimensions and returns no bitmap. A width or height that is not
        // positive means the file could not be read as an image.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(validatedPath, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            showError("无效的图片文件")
            finish()
            return
        }

        val displayMetrics = getResources().getDisplayMetrics()
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        options.inSampleSize = calculateInSampleSize(options, width, height)
        // This must be reset, or the second decode would again return only bounds.
        options.inJustDecodeBounds = false
        mBitmap = BitmapFactory.decodeFile(validatedPath, options)
        if (mBitmap == null) {
            showError("无法加载图片")
            finish()
            return
        }
        // Rotating by the file's stored angle makes the photo display upright before cropping.
        mCropImageView.setImageBitmap(mCropImageView.rotate(mBitmap, ScreenUtils.getBitmapDegree(validatedPath)))
    }

    private fun showError(message: String) {
        Log.e("ImageCropActivity", message)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Checks run in order: non-empty, no "..", no backslash, the file exists, it is a regular
     * file, and it has a known image extension. The extension match ignores case, so "A.JPG"
     * passes. On success it returns the canonical path, or null on any failure.
     */
    private fun validateImagePath(imagePath: String?): String? {
        if (imagePath == null || imagePath.isEmpty()) {
            Log.w("ImageCropActivity", "Image path is null or empty")
            return null
        }

        if (imagePath.contains("..")) {
            Log.w("ImageCropActivity", "Image path contains directory traversal characters: $imagePath")
            return null
        }

        if (imagePath.contains("\\")) {
            Log.w("ImageCropActivity", "Image path contains backslash: $imagePath")
            return null
        }

        val file = File(imagePath)
        if (!file.exists()) {
            Log.w("ImageCropActivity", "Image file does not exist: $imagePath")
            return null
        }

        if (!file.isFile) {
            Log.w("ImageCropActivity", "Image path is not a file: $imagePath")
            return null
        }

        val validExtensions = listOf(".jpg", ".jpeg", ".png", ".bmp", ".webp", ".gif")
        val lowerPath = imagePath.lowercase()
        val hasValidExtension = validExtensions.any { lowerPath.endsWith(it) }
        if (!hasValidExtension) {
            Log.w("ImageCropActivity", "Image file has invalid extension: $imagePath")
            return null
        }

        // canonicalPath can throw, for example on an I/O error; that case also yields null.
        return try {
            file.canonicalPath
        } catch (e: Exception) {
            Log.e("ImageCropActivity", "Failed to get canonical path: ${e.message}")
            null
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.iv_left) {
            setResult(PickerConfig.RESULT_CANCEL_CODE)
            finish()
        } else if (id == R.id.tv_right) {
            // CropImageView is given this cache directory as the save target, with the output size
            // and rectangle flag.
            val file = File(cacheDir.toString() + "/ImagePicker/cropTemp/")
            mCropImageView.saveBitmapToFile(file, mOutputX, mOutputY, mIsSaveRectangle)
        }
    }

    /**
     * If file is null the extra is stored as null, but the result is still RESULT_OK.
     */
    override fun onBitmapSaveSuccess(file: File?) {
        val intent = Intent()
        intent.putExtra(PickerConfig.EXTRA_CROP_PATH_RESULT, file?.absolutePath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * A failed save sets no result and leaves the screen open.
     */
    override fun onBitmapSaveError(file: File?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is cleared so that a save which finishes late cannot call back into a
        // destroyed activity.
        mCropImageView.setOnBitmapSaveCompleteListener(null)
        // The decoded bitmap is recycled only once and only if it still exists.
        if (mBitmap != null && !mBitmap!!.isRecycled) {
            mBitmap!!.recycle()
            mBitmap = null
        }
    }

    override fun onBackPressed() {
        // The cancel code is set before finishing, so the caller receives it, not a default
        // result.
        setResult(PickerConfig.RESULT_CANCEL_CODE)
        finish()
        super.onBackPressed()
    }
}

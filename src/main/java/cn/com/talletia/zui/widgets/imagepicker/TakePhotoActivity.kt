/*
 * Starts the system camera once and saves the small bitmap it returns as a JPEG file in the app
 * cache. It then finishes with that file, described as a single Media, under select_result. Every
 * other outcome finishes with RESULT_CANCELED: no camera app, a cancelled shot, another request
 * code or a missing bitmap.
 */
package cn.com.talletia.zui.widgets.imagepicker

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import cn.com.talletia.zui.widgets.imagepicker.entity.Media
import java.io.File
import java.io.FileOutputStream

/**
 * 拍照：交给系统相机拍一张，存到 cache/ImagePicker/camera 下，结果以 select_result（一个 Media）返回；
 * 取消或没有相机时返回 RESULT_CANCELED
 */
class TakePhotoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity has already launched the camera and is waiting for its result, so
        // it must not start a second capture.
        if (savedInstanceState != null) return
        try {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE)
        } catch (e: ActivityNotFoundException) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // No output file is given to the camera, so the photo arrives only as the bitmap in the
        // "data" extra.
        val photo = data?.extras?.get("data") as? Bitmap
        if (requestCode != REQUEST_CAPTURE || resultCode != Activity.RESULT_OK || photo == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        val dir = File(cacheDir, "ImagePicker/camera")
        dir.mkdirs()
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        // Compresses to JPEG at quality 90; the stream is closed even if compress throws.
        FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The date is in seconds, the file's millisecond timestamp divided by 1000, and the folder
        // name passed is camera.
        val media = Media(file.absolutePath, file.name, file.lastModified() / 1000, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                file.length(), 0, dir.name)
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PickerConfig.EXTRA_RESULT, arrayListOf(media)))
        finish()
    }

    companion object {
        private const val REQUEST_CAPTURE = 1
    }
}

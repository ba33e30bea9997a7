/*
 * Shows an update dialog that, given a version response, either installs a package that is already
 * downloaded or starts an okdownload download, using the update button's label, text colour and
 * clip-drawable fill to show progress. refreshData builds the target file in the external cache
 * and asks StatusUtil whether that download is complete, then gives the button one of two click
 * actions. The okdownload listener turns each event into an AppDownloadCallback call. When a
 * download completes, patchAndInstallApk either passes the installed apk and the download to
 * BS.patch and installs the result, or installs the download directly. binding is set in
 * onCreateView, so refreshData must be called only after the view exists.
 */
package cn.com.talletia.appupdate.ui

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import cn.com.talletia.android.util.AppUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.appupdate.R
import cn.com.talletia.appupdate.api.AppDownloadCallback
import cn.com.talletia.appupdate.data.AppVersionResponse
import cn.com.talletia.appupdate.databinding.DialogAppUpdateBinding
import cn.com.talletia.appupdate.utils.Log
import cn.com.talletia.framework.data.utils.DownloadConfig
import cn.com.talletia.framework.data.utils.RetryCause
import cn.com.talletia.framework.data.utils.TaskEndCause
import cn.com.talletia.framework.data.utils.binarydiff.BS

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

import java.io.File
import kotlin.math.floor

class AppUpdateDialog : DialogFragment() {
    /**
     * Assigned in onCreateView; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogAppUpdateBinding

    /**
     * The patch case writes its output to the external cache dir of the fragment's context, or of
     * BaseApp.baseAppContext when the fragment has none. The full case always uses
     * BaseApp.baseAppContext. If no context is found, nothing is installed. The fallback matters
     * because the install click dismisses the dialog before calling this.
     */
    private fun patchAndInstallApk(isPatch: Boolean, srcApk: File) {
        Log.i("[INSTALL] patchAndInstallApk($isPatch, $srcApk) ")
        if (isPatch) {
            // Rebuild the full apk from the installed one and the downloaded patch
            val dstApk = File((context ?: BaseApp.baseAppContext)?.externalCacheDir, "${System.currentTimeMillis()}.apk")
            // Path of the currently installed apk of the running app.
            val oldApk = BaseApp.instance.applicationInfo.sourceDir
            // Arguments go in this order: installed apk path, output path, downloaded file path.
            // The millisecond timestamp gives each call a new output file name.
            BS.patch(oldApk, "${dstApk.absolutePath}", "${srcApk.absolutePath}")
            Log.i("[INSTALL] Install incremental package. apk: $dstApk")
            (context ?: BaseApp.baseAppContext)?.let { AppUtils.installApp(it, dstApk, ".AppUpdateDownloadProvider") }
        } else {
            Log.i("[INSTALL] Install full package")
            BaseApp.baseAppContext?.let { AppUtils.installApp(it, srcApk, ".AppUpdateDownloadProvider") }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The metrics stay zero if there is no activity, window manager or display.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        // The width becomes the full screen width in pixels and the current height is kept. The !!
        // throws if the dialog or its window is missing at this point.
        dialog?.window?.setLayout(
            displayMetrics.widthPixels,
            dialog?.window?.attributes?.height!!
        )

        // The window background becomes transparent, so only the inflated layout draws behind the
        // content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because DialogFragment places the returned view into the dialog
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_app_update, container, false)
        // Lets LiveData expressions in the layout follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeDialogButton.setOnClickListener {
            // Allows state loss, so closing also works after the host has saved its state.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Does nothing if bo or its url is null, and the button then keeps whatever listener it
     * already had. The file name is the URL's last path segment, e.g. "a/b/app.apk" gives
     * "app.apk".
     */
    fun refreshData(response: AppVersionResponse) {
        response.bo?.let { bo->
            bo.url?.let { url->
                val file = File(context?.externalCacheDir, url.substringAfterLast("/"))
                // Only the value 1 selects the patch path; null or any other value means a full
                // package.
                val isPatch = response.bo?.isPatch == 1

                binding.versionResponse = response
                // Checks okdownload's record for this url, directory and file name, the same
                // location the task at 166 writes to. So a finished download is found on a later
                // call.
                if (StatusUtil.isCompleted(url, file.parentFile.absolutePath, file.name)) {
                    binding.updateButton.apply {
                        setText(R.string.lib_update_install)
                        setOnClickListener {
                            this@AppUpdateDialog.dismissAllowingStateLoss()
                            this@AppUpdateDialog.patchAndInstallApk(isPatch, file)
                        }
                    }
                } else {
                    binding.updateButton.apply {
                        setText(R.string.lib_update_new_update)
                        setOnClickListener { clickedView ->
                            val threshold = 44
                            val callback = object : AppDownloadCallback() {

                                override fun onTaskStart(downloadedFile: File?) {
                                    super.onTaskStart(downloadedFile)
                                    // Turning the button off stops repeat taps from enqueuing more
                                    // tasks. onTaskEnd turns it back on for every end cause.
                                    clickedView.isEnabled = false
                                    setTextColor(ContextCompat.getColor(this@apply.context, android.R.color.white))
                                    binding.updateProgressBar.max = 100
                                    // The progress bar stays hidden. Progress is shown by the
                                    // button text and its background instead.
                                    binding.updateProgressBar.visibility = View.GONE
                                    setText("0%")
                                }

                                @SuppressLint("SetTextI18n")
                                override fun onProgress(progressFile: File?, current: Long, total: Long) {
                                    super.onProgress(progressFile, current, total)
                                    // floor rounds down, e.g. 512 of 2048 gives 25, and 2039 of
                                    // 2048 shows 99 rather than 100.
                                    val progress = floor(((current * 100.0) / total)).toInt()
                                    Log.i("apk download progress $progress")

                                    // The same fraction fills the background: if the current state
                                    // drawable is a LayerDrawable whose top layer is a
                                    // ClipDrawable, its level becomes current*10000/total. For 512
                                    // of 2048 that is 2500 out of ClipDrawable's 0..10000 range.
                                    setText("$progress%")
                                    setTextColor(
                                        if (progress > threshold) {
                                            ContextCompat.getColor(this@apply.context, android.R.color.white)
                                        } else {
                                            ContextCompat.getColor(this@apply.context, R.color.appupdate_btn_progress_full_color)
                                        }
                                    )

                                    (this@apply.background.current as? LayerDrawable)?.let { layerDrawable ->
                                        (layerDrawable.getDrawable(layerDrawable.numberOfLayers - 1) as? ClipDrawable)?.level = (current * 10000 / total).toInt()
                                    }
                                }

                                override fun onTaskEnd(downloadedFile: File?, endCause: TaskEndCause, e: Exception?) {
                                    super.onTaskEnd(downloadedFile, endCause, e)
                                    binding.updateProgressBar?.let { it.visibility = android.view.View.GONE }
                                    clickedView.isEnabled = true
                                    setTextColor(ContextCompat.getColor(this@apply.context, android.R.color.white))
                                    when (endCause) {
                                        TaskEndCause.COMPLETED -> {
                                            // The label changes only while the dialog is still
                                            // shown, but the install below runs either way.
                                            if (dialog?.isShowing == true) {
                                                setText(R.string.lib_update_install)
                                            }
                                            // file is the same path the task was built with, so
                                            // the installer gets the completed download.
                                            this@AppUpdateDialog.patchAndInstallApk(isPatch, file)
                                        }
                                        // okdownload reports this when an identical task is
                                        // already running, so the label goes back and a toast
                                        // explains it.
                                        TaskEndCause.SAME_TASK_BUSY-> {
                                            setText(R.string.lib_update_new_update)
                                            this@AppUpdateDialog.context?.apply { Toast.makeText(this, R.string.downloading_new_version, Toast.LENGTH_SHORT).show() }
                                        }
                                        else -> {
                                            // Every other end cause, such as an error or cancel,
                                            // restores the label and shows a failure toast.
                                            setText(R.string.lib_update_new_update)
                                            this@AppUpdateDialog.context?.apply { Toast.makeText(this, R.string.lib_update_download_failure, Toast.LENGTH_SHORT).show() }
                                        }
                                    }
                                }
                            }

                            // Each builder setting below comes from DownloadConfig's defaults.
                            val config = DownloadConfig()
                            DownloadTask.Builder(url, file.parentFile)
                                .setFilename(file.name)
                                .setWifiRequired(config.wifiRequired)
                                .setSyncBufferIntervalMillis(config.syncBufferIntervalMillis)
                                .setSyncBufferSize(config.syncBufferSize)
                                .setFlushBufferSize(config.flushBufferSize)
                                .setReadBufferSize(config.readBufferSize)
                                .setPriority(config.priority)
                                .setMinIntervalMillisCallbackProcess(config.minIntervalMillisCallbackProcess)
                                .setAutoCallbackToUIThread(config.autoCallbackToUIThread)
                                .setConnectionCount(config.connectionCount)
                                .build()
                                .enqueue(object : DownloadListener1() {
                                    // Forwards okdownload events to the download callback
                                    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                                        callback.onTaskStart(task.file)
                                    }

                                    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                                        // Maps by enum name, so valueOf throws
                                        // IllegalArgumentException if RetryCause has no constant
                                        // with the same name.
                                        callback.onRetry(task.file, RetryCause.valueOf(cause.name))
                                    }

                                    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                                        println()
                                    }

                                    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                                        callback.onProgress(task.file, currentOffset, totalLength)
                                    }

                                    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                                        // Like the retry mapping, this needs TaskEndCause to have
                                        // a constant named exactly like each EndCause it receives.
                                        callback.onTaskEnd(task.file, TaskEndCause.valueOf(cause.name), realCause)
                                    }
                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets two private fields by reflection. getDeclaredField throws NoSuchFieldException if
     * DialogFragment has no field with that name.
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        // Set DialogFragment's internal show flags, then commit allowing state loss
        var field = DialogFragment::class.java.getDeclaredField("mDismissed")
        field.isAccessible = true
        field.setBoolean(this, false)
        field = DialogFragment::class.java.getDeclaredField("mShownByMe")
        field.isAccessible = true
        field.setBoolean(this, true)
        // commitNow runs the add at once, so the dialog is expected to exist for the two settings
        // below. If it is null, the ?. calls skip them.
        manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss()
        // Together with the key listener below, this means outside touches and the first back
        // press do not close the dialog. Only the close button and the install paths dismiss it.
        this.dialog?.setCanceledOnTouchOutside(false)
        // Consume the back key so the dialog is not dismissed by it
        this.dialog?.setOnKeyListener { dialogInterface: DialogInterface, i: Int, keyEvent: KeyEvent -> i == KeyEvent.KEYCODE_BACK && keyEvent.repeatCount == 0 }
    }
}

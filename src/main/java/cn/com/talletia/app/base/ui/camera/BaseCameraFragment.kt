/*
 * Shows the back camera on a TextureView and binds preview, still capture and frame analysis to
 * the fragment's lifecycle once the camera permission is held. After the activity is created,
 * startCameraWithPermissionCheck runs startCamera, which gets the camera provider on the main
 * thread, builds the three use cases at previewSize, binds them and then calls onCameraReady. The
 * preview surface comes from the texture view, and every layout change or first successful surface
 * use reapplies the rotation transform. takePicture depends on startCamera having built
 * imageCapture and reports through onTakePictureResult on the camera thread, while analysis frames
 * go to ImageAnalyzer on their own thread.
 */
package cn.com.talletia.app.base.ui.camera

import android.Manifest
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer

import cn.com.talletia.app.base.databinding.FragmentCameraBinding
import cn.com.talletia.framework.base.templates.BaseFragment

import java.io.File
import java.util.concurrent.Executor

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * 基础相机
 */
@RuntimePermissions
abstract class BaseCameraFragment : BaseFragment(), CameraXPreviewInterface {

    private var _binding: FragmentCameraBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    internal val binding get() = _binding!!

    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Set inside startCamera's provider listener; calling takePicture before that throws because
     * the property is still uninitialised.
     */
    private lateinit var imageCapture: ImageCapture
    private var cameraThread: HandlerThread? = null
    private var analysisThread: HandlerThread? = null

    /**
     * Computed once and reused for all three use cases; it is read only in the provider listener,
     * which runs on the main executor.
     */
    private val previewSize by lazy(LazyThreadSafetyMode.NONE) { createPreviewSize() }

    /**
     * 相机执行器
     */
    internal val cameraExecutor by lazy {
        // The thread is created on first use. Every task given to this executor is posted to its
        // looper, so capture callbacks run there, off the main thread.
        val handlerThread = HandlerThread("CameraThread")
        handlerThread.start()
        cameraThread = handlerThread
        Executor { Handler(handlerThread.looper).post(it) }
    }

    /**
     * 创建预览大小
     */
    open fun createPreviewSize(): Size {
        // By default the whole display in pixels, for example 1080x2340 on a portrait phone;
        // subclasses may override it.
        return Size(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Posted so the permission check and camera start run on the main thread after this
        // callback returns.
        binding.textureView.post { startCameraWithPermissionCheck() }
        // Any size or position change of the texture view reapplies the rotation transform.
        binding.textureView.addOnLayoutChangeListener { view, l, t, r, b, oldLeft, oldTop, oldRight, oldBottom -> updateTransform() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentCameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding detaches the use cases from the texture view that is going away. The analysis
        // thread is stopped with it because startCamera creates a new one each time.
        cameraProvider?.unbindAll()
        analysisThread?.quitSafely()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera thread is kept across view recreation and only stopped here; quitSafely still
        // runs messages that were already due.
        cameraThread?.quitSafely()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the dispatcher so that a grant for the camera request starts the
        // camera.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * 开启相机
     */
    @NeedsPermission(value = [Manifest.permission.CAMERA])
    open fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // Runs on the main executor once the provider future completes; get() rethrows a failed
        // future, which the outer catch prints.
        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
                // 预览
                val preview = Preview.Builder().setTargetResolution(previewSize).build()
                // CameraX calls this whenever the preview needs a surface to draw into.
                preview.setSurfaceProvider { request ->
                    // The surface made from the texture is released once the camera is done with it.
                    fun provide(texture: SurfaceTexture) {
                        val previewSurface = Surface(texture)
                        request.provideSurface(previewSurface, ContextCompat.getMainExecutor(requireContext()), Consumer {
                            previewSurface.release()
                            // 使遮罩始终处于顶层
                            if (it.resultCode == SurfaceRequest.Result.RESULT_SURFACE_USED_SUCCESSFULLY && _binding != null) {
                                // Moving the texture view to index 0 puts it beneath its siblings.
                                // This happens only when the surface was used successfully and the
                                // view still exists.
                                val group = binding.textureView.parent as ViewGroup
                                group.removeView(binding.textureView)
                                group.addView(binding.textureView, 0)
                                updateTransform()
                            }
                        })
                    }
                    // A texture that already exists is used at once; otherwise the listener
                    // supplies it when it becomes available.
                    val texture = binding.textureView.surfaceTexture
                    if (texture != null) {
                        provide(texture)
                    } else {
                        binding.textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = provide(surface)

                            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit
                            // Returning false leaves releasing the SurfaceTexture to the caller
                            // instead of the view.
                            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = false
                            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
                        }
                    }
                }
                // 图片捕获
                imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                    .setTargetResolution(previewSize)
                    .build()
                // 图片分析
                analysisThread?.quitSafely()
                // Each start stops the previous analysis thread and creates a new one, so repeated
                // starts do not leave extra threads running.
                val handlerThread = HandlerThread("ImageAnalysis")
                analysisThread = handlerThread
                handlerThread.start()
                // With KEEP_ONLY_LATEST, frames that arrive while the analyzer is busy are dropped
                // and only the newest one is delivered.
                val imageAnalysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .setTargetResolution(previewSize)
                    .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                    .build()
                // This executor posts each analysis task to the new thread's looper, keeping frame
                // work off the main thread.
                imageAnalysis.setAnalyzer({ Handler(handlerThread.looper).post(it) }, ImageAnalyzer(this))
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                // A binding failure is caught and printed here, so onCameraReady is not called
                // when binding throws.
                try {
                    // Unbind use cases before rebinding
                    cameraProvider?.unbindAll()
                    // Bind use cases to camera
                    cameraProvider?.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalysis)
                    onCameraReady()
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * 拍照
     */
    fun takePicture(file: File) {
        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(file).build()
        // The callbacks run on cameraExecutor. A null exception tells the subclass the file was
        // saved.
        imageCapture.takePicture(outputFileOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {

            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) = onTakePictureResult(file, null)
            override fun onError(exception: ImageCaptureException) = onTakePictureResult(file, exception)
        })
    }

    /**
     * 开启相机成功
     */
    abstract fun onCameraReady();

    /**
     * 拍照回调
     */
    abstract fun onTakePictureResult(file: File, exception: Throwable?)

    /**
     * 更新方向
     */
    open fun updateTransform() {
        // Rotates the texture against the display rotation around its centre; for example, at
        // ROTATION_90 on a 1080x1920 view it turns by -90 degrees about (540, 960).
        val matrix = Matrix()
        val centerX = binding.textureView.width / 2f
        val centerY = binding.textureView.height / 2f
        // An unrecognised rotation value returns early and leaves the current transform in place.
        when (binding.textureView.display.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> return
        }.let { matrix.postRotate(-it.toFloat(), centerX, centerY) }
        binding.textureView.setTransform(matrix)
    }

}

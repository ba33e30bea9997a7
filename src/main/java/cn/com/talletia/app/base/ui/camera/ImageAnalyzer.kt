/*
 * Throttles CameraX analysis frames to at most one accepted frame per second and hands each chosen
 * frame to the preview callback. analyze drives the flow: it copies the frame's three YUV planes
 * into one byte array with extractYuvBytes, then converts that array to an ARGB bitmap in
 * yuvToBitmap using the RenderScript YUV-to-RGB intrinsic. The bytes, the bitmap and the rotation
 * then go to onPreview. yuvToBitmap creates its allocations on the first converted frame and
 * reuses them afterwards.
 */
package cn.com.talletia.app.base.ui.camera

import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import cn.com.talletia.app.base.ui.BaseApp
import java.util.concurrent.TimeUnit

class ImageAnalyzer(private val cameraPreviewInterface: CameraXPreviewInterface) : ImageAnalysis.Analyzer {

    private val renderScript: RenderScript? = RenderScript.create(BaseApp.instance)
    /**
     * Time of the last frame the callback accepted; starting at 0 lets the first frame pass the
     * one-second check.
     */
    private var lastAnalyzeTime = 0L

    private fun extractYuvBytes(proxy: ImageProxy): ByteArray {
        // get y u v planes
        val yPlane = proxy.planes[0].buffer
        val uPlane = proxy.planes[1].buffer
        val vPlane = proxy.planes[2].buffer
        val yRemaining = yPlane.remaining()
        val uRemaining = uPlane.remaining()
        val vRemaining = vPlane.remaining()
        val yuvBytes = ByteArray(yRemaining + uRemaining + vRemaining)

        // U&V are swapped
        yPlane.get(yuvBytes, 0, yRemaining)
        vPlane.get(yuvBytes, yRemaining, vRemaining)
        uPlane.get(yuvBytes, yRemaining + vRemaining, uRemaining)
        return yuvBytes
    }

    override fun analyze(image: ImageProxy) {
        val currentTime = System.currentTimeMillis()
        // Example: a frame accepted at t=5000 ms makes the frames at 5400 and 5999 skip, and the
        // one at 6000 is analyzed.
        if (currentTime - lastAnalyzeTime >= TimeUnit.SECONDS.toMillis(1)) {
            val imageBytes = extractYuvBytes(image)
            val imageRotation = image.imageInfo.rotationDegrees
            if (cameraPreviewInterface.onPreview(imageBytes, yuvToBitmap(imageBytes, image.width, image.height), imageRotation)) {
                // Only an accepted frame restarts the one-second window; if onPreview returns
                // false, the next frame is tried at once.
                lastAnalyzeTime = currentTime
            }
        }
        // Closing releases the frame so CameraX can deliver the next one; this runs on both the
        // analyzed and the skipped path.
        image.close()
    }

    private var inputTypeBuilder: Type.Builder? = null // 输入数据类型
    private var outputTypeBuilder: Type.Builder? = null // 输出数据类型
    private var inputAllocation: Allocation? = null // 输入数据内存
    private var outputAllocation: Allocation? = null // 输出数据内存

    /**
     * 初始化ScriptIntrinsicYuvToRGB，Element为U8_4
     */
    private val yuvToRgbScript: ScriptIntrinsicYuvToRGB? = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript))


    /**
     * 将yuv数据转为Bitmap
     */
     private fun yuvToBitmap(data: ByteArray, width: Int, height: Int): Bitmap {
        // Allocations are sized from the first converted frame (its byte count, width and height)
        // and reused, so later frames must have the same size.
        if (inputTypeBuilder == null) {
            inputTypeBuilder = Type.Builder(renderScript, Element.U8(renderScript))
                    .setX(data.size)
            inputAllocation = Allocation.createTyped(renderScript, inputTypeBuilder!!.create(), Allocation.USAGE_SCRIPT)
            outputTypeBuilder = Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                    .setX(width)
                    .setY(height)
            outputAllocation = Allocation.createTyped(renderScript, outputTypeBuilder?.create(), Allocation.USAGE_SCRIPT)
        }
        inputAllocation?.copyFrom(data)
        yuvToRgbScript!!.setInput(inputAllocation);
        yuvToRgbScript!!.forEach(outputAllocation);
        val bmpout = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        outputAllocation?.copyTo(bmpout)
        return bmpout
    }

}

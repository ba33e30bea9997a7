package cn.com.talletia.app.base.logger.http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

/**
 * 上传实体修饰
 * @param originalRequestBody 原始上传实体
 * @param updateProgress 更新进度的函数回调
 */
internal class ProgressRequestBody(
    private val originalRequestBody: RequestBody,
    private val updateProgress: (totalBytes: Long, uploadBytes: Long) -> Unit
) : RequestBody() {

    var currentByteCount = 0L

    private fun wrapSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                currentByteCount += byteCount
                // Failures in the progress callback are swallowed so they never abort the upload.
                runCatching { updateProgress(contentLength(), currentByteCount) }
            }
        }
    }

    /**
     * 上传内容大小
     */
    override fun contentLength(): Long = originalRequestBody.contentLength()

    /**
     * 上传内容类型
     */
    override fun contentType(): MediaType? = originalRequestBody.contentType()

    /**
     * 上传内容写入Sink
     */
    override fun writeTo(sink: BufferedSink) {
        // 非字节序，直接操作buffer，不执行额外的处理
        if (sink is Buffer) {
            // A Buffer sink is written straight through with no byte counting, so progress is
            // reported only for other sinks.
            originalRequestBody.writeTo(sink)
        } else {
            // Each write (a retry or a redirect sends the body again) goes to the sink it is given,
            // counted from zero.
            currentByteCount = 0L
            val bufferedSink = wrapSink(sink).buffer()
            originalRequestBody.writeTo(bufferedSink)
            // Without this flush, bytes held in the wrapper's buffer would not reach the real sink
            // before writeTo returns.
            bufferedSink.flush()
        }
    }
}

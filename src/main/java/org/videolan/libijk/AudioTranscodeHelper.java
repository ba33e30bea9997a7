/*
 * A static Java front end to native audio routines in the ijkplayer library, which is loaded when
 * the class initializes. hasOpusAudio rejects a null or empty path before probing natively.
 * startTranscode wraps the caller's TranscodeListener in a VideoDownloadWatcher and passes it to
 * the native transcoder, which reports state changes through downloadState. The other native
 * methods query or stop a task by its integer id.
 */
package org.videolan.libijk;

/**
 * 音频转码辅助工具类
 */
public class AudioTranscodeHelper {

    private static final String TAG = "AudioTranscodeHelper";

    static {
        // 加载 ijkplayer 本地库
        System.loadLibrary("ijkplayer");
    }

    private AudioTranscodeHelper() {
        // 私有构造，防止实例化
    }

    /**
     * 转码任务监听器
     */
    public interface TranscodeListener {
        /** 转码进度更新 */
        void onProgress(int progress);

        /** 转码完成 */
        void onComplete(String outputPath);

        /** 转码出错 */
        void onError(String error);
    }

    // ------------------- 静态工具方法 -------------------

    /**
     * 探测音频文件中是否包含 Opus 编码音频轨道
     *
     * @param filePath 音频文件路径
     * @return true 表示包含 Opus 音频轨道；路径为 null 或空时返回 false
     */
    public static boolean hasOpusAudio(String filePath) {
        // A null or empty path returns false without calling into native code.
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        return native_probeOpusAudio(filePath);
    }

    /**
     * 启动音频转码任务
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param seed       传给本地转码的浮点参数
     * @param progress   传给本地转码的整型参数
     * @param listener   转码状态监听，可为 null
     * @return 本地转码调用的返回值
     */
    public static int  startTranscode(final String inputPath, final String outputPath,
                                      double seed, int progress, final TranscodeListener listener) {
        // This adapter turns the numeric states from the native side into listener callbacks.
        VideoDownloadWatcher watcher = new VideoDownloadWatcher(){
            @Override
            public void downloadState(VideoDownloadBean data) {
                // A null listener is accepted; every state update is then dropped.
                if (listener == null) return;
                switch (data.getDownloadState()) {
                    // States 3 and 2 both report progress, and 4 passes the bean's file path to
                    // onComplete. States 5 to 8 map to fixed error messages, and any other state
                    // is ignored.
                    case 3:
                        listener.onProgress(data.getDownloadProgress());
                        break;
                    case 2:
                        listener.onProgress(data.getDownloadProgress());
                        break;
                    case 4:
                        listener.onComplete(data.getDownloadFilePath());
                        break;

                    case 5:
                        listener.onError("Transcode failed");
                        break;
                    case 6:
                        listener.onError("Transcode cancelled");
                        break;
                    case 7:
                        listener.onError("Transcode format mismatch");
                        break;
                    case 8:
                        listener.onError("Source file not found");
                        break;
                }

            }
        };
        // The native result is returned to the caller unchanged.
        return native_startTranscode(inputPath, outputPath, watcher, seed, progress);
    }

    // ------------------- JNI 本地方法 -------------------

    private static native boolean native_probeOpusAudio(String filePath);

    public static native int native_startTranscode(String inputPath, String outputPath,
                                                   VideoDownloadWatcher watcher, double seed, int progress);

    public static native VideoDownloadBean native_getStatus(int taskId);

    public static native int native_stopTranscode(int taskId);
}

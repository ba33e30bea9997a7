/*
 * Sets up an IjkMediaPlayer for live RTSP playback from one of two camera types, then passes that
 * player and a video path to an IjkVideoView. init applies the base log and buffer settings and
 * the camera-type options, and stores the player in iMediaPlayer only as its last step, so
 * setVideoPath must be called after init. Both option sets look up the largest hardware HEVC
 * decode size once and keep it in two shared volatile fields for later calls. The camera type 1
 * options read encryption and RTSP capability data from videoEncryptParams, so it must be filled
 * before init. The camera type 2 options copy a CA certificate from raw resources into app storage
 * for TLS checks.
 */
package ijk.media.player;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import cn.com.talletia.framework.base.ContextProviderKt;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkVideoView;
import com.talletia.smarthome.mediaplayer.R;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;

import ijk.media.player.playparams.VideoEncryptParams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import lib.zte.homecare.entity.RtspCapability;

/**
 * 视频播放大卡辅助类，用于设置播放参数，并把播放器和视频路径设置给IjkVideoView。
 *
 * 使用流程：
 *
 *     1. 创建IjkMediaPlayer（IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer()）；
 *
 *     2. 创建IjkMediaPlayerBigCardHelper（IjkMediaPlayerBigCardHelper ijkMediaPlayerBigCardHelper = new IjkMediaPlayerBigCardHelper()）；
 *
 *     3.（可选）设置IjkMediaPlayerBigCardHelper的加密参数（ijkMediaPlayerBigCardHelper.getVideoEncryptParams().setSessionKey()）；
 *
 *     4. 初始化IjkMediaPlayerBigCardHelper（ijkMediaPlayerBigCardHelper.init()）；
 *
 *     5. 传入视频路径并设置给播放器（ijkMediaPlayerBigCardHelper.setVideoPath()）。
 */
public class IjkMediaPlayerBigCardHelper {
    private static final String TAG = "IjkMediaPlayerBigCardHelper";

    /**
     * 一类摄像头
     */
    public static final int CAMERA_TYPE_1 = 1;
    /**
     * 二类摄像头
     */
    public static final int CAMERA_TYPE_2 = 2;

    /**
     * Created once and never replaced, so callers fill this same instance through
     * getVideoEncryptParams before init. Only the camera type 1 options read it.
     */
    private final VideoEncryptParams videoEncryptParams = new VideoEncryptParams();

    /**
     * Null until an init call with a non-null player finishes. setVideoPath passes whatever it
     * holds at that moment.
     */
    private volatile IMediaPlayer iMediaPlayer;
    /**
     * Zero means no hardware HEVC decoder size is known yet. While either dimension is zero, their
     * product is zero and the next option setup runs the probe again.
     */
    private volatile int hevcDecMaxWight;
    private volatile int hevcDecMaxHeight;

    /**
     * 从App的Raw文件夹中复制获取文件，并返回文件所在的本地系统路径
     *
     * @param inputStream 输入流
     * @param cerFileName 目标文件名称
     * @return 本地路径，空字符串代表获取失败
     */
    private String getCerPathFromRaw(InputStream inputStream, String cerFileName) {
        // Returns the absolute path of the copy in the app files directory, or "" if the copy
        // threw IOException. A file that already exists is returned as it is, without comparing it
        // to the resource or rewriting it.
        String sdPath = "";
        File file = new File(ContextProviderKt.context().getFilesDir(), cerFileName);
        if (file.exists()) {
            sdPath = file.getAbsolutePath();
        } else {
            // The copy goes line by line through readers, writing the platform line separator
            // after each line. Both streams are closed by try-with-resources.
            try (BufferedWriter outputStream = new BufferedWriter(new FileWriter(file));
                 BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                while ((line = inputStreamReader.readLine()) != null) {
                    outputStream.write(line);
                    outputStream.newLine();
                }
                // The path is recorded only after every line has been written, so a copy that
                // fails partway still returns "".
                sdPath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sdPath;
    }

    /**
     * Looks at every decoder that lists "video/hevc" and whose lowercase name contains neither
     * "google" nor "android". From each one it takes the upper bound of supported widths and the
     * upper bound of supported heights as two separate ranges, and keeps the pair with the largest
     * area. For example, stored 1920x1080 (2073600) against a candidate of 4096x2176 (8912896)
     * replaces the stored pair. The fields are never reset, so later probes can only keep or grow
     * them.
     */
    private void getHevcDecMaxResolution() {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);

        for (MediaCodecInfo info : mediaCodecList.getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            for (String type : types) {
                if ("video/hevc".equals(type)) {
                    String name = info.getName().toLowerCase();
                    // 跳过软件解码器
                    if (name.contains("google") || name.contains("android")) {
                        // This skips only the HEVC entry of this decoder. The outer loop goes on
                        // to the remaining codecs.
                        continue;
                    }
                    try {
                        MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(type);
                        MediaCodecInfo.VideoCapabilities vCap = cap.getVideoCapabilities();
                        int decMaxWidth = vCap.getSupportedWidths().getUpper();
                        int decMaxHeight = vCap.getSupportedHeights().getUpper();
                        if (hevcDecMaxWight * hevcDecMaxHeight < decMaxWidth * decMaxHeight) {
                            hevcDecMaxWight = decMaxWidth;
                            hevcDecMaxHeight = decMaxHeight;
                            Log.d(TAG, "getHevcDecMaxResolution: name = " + name + ", type = " + type + ", max resolution = " + decMaxWidth + " x " + decMaxHeight);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void initPlayer(IjkMediaPlayer ijkMediaPlayer, int initMediaPlayerCameraType) {
        // Returning here leaves iMediaPlayer unchanged, so a player from an earlier init stays in
        // use.
        if (ijkMediaPlayer == null) {
            Log.e(TAG, "initPlayer: ijkMediaPlayer is null, so return");
            return;
        }
        // These are static calls on IjkMediaPlayer and are not tied to the ijkMediaPlayer
        // argument.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        String logPath = MyCameraApplication.getInstance().getFileIO().getLibraryFileDirectory() + "/ijk/log";
        File logFile = new File(logPath);
        // Creates the log directory before its path goes to the native logger. The result of
        // mkdirs is not checked.
        if (!logFile.exists()) {
            logFile.mkdirs();
        }
        IjkMediaPlayer.native_setSaveLogPathName(logPath);
        // 4 * 1024 * 1024 = 4194304 bytes.
        ijkMediaPlayer.setMaxBufferSize(4 * 1024 * 1024);
        // Any type other than CAMERA_TYPE_1 or CAMERA_TYPE_2 adds no camera options. The player
        // still gets the debug option and is still stored.
        switch (initMediaPlayerCameraType) {
            case CAMERA_TYPE_1: {
                setOptionCamera1LiveVideo(ijkMediaPlayer);
                break;
            }
            case CAMERA_TYPE_2: {
                setOptionCamera2LiveVideo(ijkMediaPlayer);
                break;
            }
        }
        // enable debug log
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "debug", 1);
        // Stored last so that setVideoPath only ever receives a player whose options have all been
        // set.
        iMediaPlayer = ijkMediaPlayer;
    }

    /**
     * 一类摄像头实况播放参数
     *
     * @param ijkMediaPlayer 播放器
     */
    private void setOptionCamera1LiveVideo(IjkMediaPlayer ijkMediaPlayer) {
        Log.d(TAG, "setOptionCamera1LiveVideo");
        //设置硬解码器
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-sync", 1);
        // Runs the probe only while no size is cached. Later players from this helper reuse the
        // cached size.
        if (hevcDecMaxHeight * hevcDecMaxWight == 0) {
            getHevcDecMaxResolution();
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-width", hevcDecMaxWight);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-height", hevcDecMaxHeight);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seek_from_start", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "one_connection_seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        //关闭播放器缓冲
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        //设置探测数据大小和探测时长
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 5 * 1024 * 1024);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100 * 1000 * 1000);
        //支持加快/减慢播放速度
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "auto-set-speed", 1);

        //添加超时时间设置
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "connect-timeout-msec", 300 * 1000);

        //开启重连
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        // Modes 1 and 3 send the RTP key from getSessionKey. Modes 2 and 3 send the live key from
        // getDataSessionKey. The mode number itself is passed as the mode option value. Any other
        // mode adds no encryption option.
        if (videoEncryptParams.isEncryptEnabled()) {
            if (videoEncryptParams.getEncryptMode() == 1) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtp-encrypt-mode", videoEncryptParams.getEncryptMode());
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtp-session-key", videoEncryptParams.getSessionKey());
            }
            if (videoEncryptParams.getEncryptMode() == 2) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "live-encrypt-mode", videoEncryptParams.getEncryptMode());
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "live-session-key", videoEncryptParams.getDataSessionKey());
            }
            if (videoEncryptParams.getEncryptMode() == 3) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtp-encrypt-mode", videoEncryptParams.getEncryptMode());
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtp-session-key", videoEncryptParams.getSessionKey());
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "live-encrypt-mode", videoEncryptParams.getEncryptMode());
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "live-session-key", videoEncryptParams.getDataSessionKey());
            }
        }
        //服务器能力集中包含的playcmd设置给播放器
        RtspCapability rtspCapability = videoEncryptParams.getRtspCapability();
        if (rtspCapability != null) {
            Log.d(TAG, "setOptionCamera1LiveVideo: find rtspCapability");
            String options = rtspCapability.getOptions();
            String playcmd = rtspCapability.getPlaycmd();
            // String.split always returns at least one element, so the length check is always true
            // and only a non-empty options string decides this branch. A piece counts when it is a
            // substring of options as written, untrimmed. For example, playcmd "PLAY,RECORD" with
            // options "OPTIONS,PLAY" sets only PLAY.
            String[] playcmds = playcmd.split(",");
            if (options.length() > 0 && playcmds.length > 0) {
                for (int i = 0; i < playcmds.length; i++) {
                    String cmd = playcmds[i];
                    if (options.contains(cmd)) {
                        Log.d(TAG, "setOptionCamera1LiveVideo: set playcmd = " + cmd);
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-playcmd", cmd.trim());
                    }
                }
                // Returns whenever options is non-empty, even if no piece matched, so the default
                // RTSP command flags below are skipped.
                return;
            }
        }
        //没有可用的能力集时，开启OPTIONS、SETUP、GET_PARAMETER
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-options", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-setup", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-getparameter", 1);
    }

    /**
     * Unlike type 1, this path forces the rtsp input format, starts playback as soon as it is
     * prepared, uses TLS, and never reads videoEncryptParams.
     */
    private void setOptionCamera2LiveVideo(IjkMediaPlayer ijkMediaPlayer) {
        Log.d(TAG, "setOptionCamera2LiveVide");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "iformat", "rtsp");

        //rtsp重连次数及读写、连接超时时间
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_reconnect", 3);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_rw_timeout", 5000L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_connect_timeout", 3000L);

        //协议白名单
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtp,rtsp,rtmp,sdp,tcp,ucp,tls");

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "rtsp-play-v-2", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "my-rtsp-live", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "no-time-adjust", 1);

        //设置硬解码器
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-sync", 1);
        if (hevcDecMaxHeight * hevcDecMaxWight == 0) {
            getHevcDecMaxResolution();
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-width", hevcDecMaxWight); //可解码视频最大宽度
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-height", hevcDecMaxHeight); //可解码视频最大高度

        //设置探测数据大小
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024);
        //解析码流的时候使用多少时间来测试流信息
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        //设置缓冲区的大小
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024);
        //允许丢帧
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        //视频播放时进行循环的最小帧数
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);
        //在准备完成后就开始播放
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        //设置最大延时
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_delay", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        //禁用http范围检测
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        //不从头seek
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seek_from_start", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "one_connection_seek", 1);
        //不使用精准seek
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);
        //关闭播放器缓冲
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        //打开infinite buffer
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
        //跳过环路滤波，提高解码速度，但是可能造成花屏
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        //添加超时时间设置
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "connect-timeout-msec", 300 * 1000);

        //使用TCP传输，开启TLS并校验证书
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-openssl", 1);
        // The certificate is copied into the files directory on the first call and reused after
        // that. If the copy fails, ca_file is given "".
        String cerPath = getCerPathFromRaw(ContextProviderKt.context().getResources().openRawResource(R.raw.ca_vtcp), "ca_vtcp.crt");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "ca_file", cerPath);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "tls_verify", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "async-rtsp", 1);

        // SETUP stays on, while OPTIONS and GET_PARAMETER are off, whatever RTSP capability is
        // present.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-options", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-setup", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-getparameter", 0);
    }

    public VideoEncryptParams getVideoEncryptParams() {
        return videoEncryptParams;
    }

    public void init(IjkMediaPlayer ijkMediaPlayer, int initMediaPlayerCameraType) {
        initPlayer(ijkMediaPlayer, initMediaPlayerCameraType);
    }

    /**
     * If init has not run, or only ran with a null player, this passes a null player to the view.
     */
    public void setVideoPath(IjkVideoView ijkVideoView, String videoPath, boolean isLive) {
        ijkVideoView.setIsMultiInstance(false);
        ijkVideoView.setVideoPath(videoPath, iMediaPlayer, isLive);
    }

}

/*
 * Configures an IjkMediaPlayer before playback by choosing native player, format and codec options
 * from an integer video type. Callers first fill the three parameter objects reached through the
 * getters, because they are read during setup. They then call an init overload, which runs
 * initPlayer. initPlayer applies logging and buffer size, dispatches to one setup method per type
 * family, and ends with a shared debug option. The helper keeps state across calls: the
 * area-largest hardware HEVC decoder size (scanned lazily while still zero), the per-device parsed
 * lists for the type-2 live path, and an optional download file name. The setVideoPath overloads
 * only pass the URI on to a controller or a downloader.
 */
package ijk.media.player;

import android.content.res.Resources;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.text.TextUtils;

import cn.com.talletia.framework.base.ContextProviderKt;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerVideoDownloader;
import com.talletia.smarthome.mediaplayer.R;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;

import ijk.media.player.playparams.QiNiuLivePlayParams;
import ijk.media.player.playparams.VideoESPlayParams;
import ijk.media.player.playparams.VideoEncryptParams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class IjkMediaPlayerHelper {
    private static final String TAG = "IjkMediaPlayerHelper";

    /**
     * The same instance is kept for the helper's lifetime, and callers mutate it before init. The
     * type-2 live setup reads device id, transport, play commands and options from it.
     */
    private final QiNiuLivePlayParams qiNiuLivePlayParams = new QiNiuLivePlayParams();
    /**
     * Read only by the VTCP setup, for the start position, ES video name, uid, and the async and
     * AES-GCM support flags.
     */
    private final VideoESPlayParams videoESPlayParams = new VideoESPlayParams();
    /**
     * Read by every setup except MP4 and SMB. The encrypt mode picks which key options are sent,
     * and which modes each path handles differs per setup method.
     */
    private final VideoEncryptParams videoEncryptParams = new VideoEncryptParams();
    /**
     * Set only by the init overload that takes a file name and never cleared here. Once it is
     * non-empty, every later VTCP setup on this helper takes the large-probe download branch.
     */
    private String rtspVideoDownloadName;
    /**
     * Device id whose parsed transport, play commands and options are cached in the next three
     * fields. It is null until the first type-2 setup.
     */
    private String lastDevId;
    /**
     * Each entry is "rtsp-" plus a lowercased command. It is null when the device gave no play
     * command.
     */
    private List<String> playCmdList;
    /**
     * Built only when playCmdList is null. Entries have underscores removed and an "rtsp-" prefix.
     */
    private List<String> optionsList;
    private String transport;
    /**
     * Width and height of one HEVC decoder, chosen as a pair by largest area. A value of 0 means
     * not scanned yet or no hardware decoder found, and either case makes each setup rescan.
     * Volatile, so a value written on one thread is seen on another.
     */
    private volatile int hevcDecMaxWight;
    private volatile int hevcDecMaxHeight;

    public QiNiuLivePlayParams getQiNiuLivePlayParams() {
        return qiNiuLivePlayParams;
    }

    public VideoESPlayParams getVideoESPlayParams() {
        return videoESPlayParams;
    }

    public VideoEncryptParams getVideoEncryptParams() {
        return videoEncryptParams;
    }

    /**
     * Returns an absolute path to a copy of a raw resource in the app files directory, writing it
     * on first use. If the file already exists, the stream is closed unread and the existing copy
     * is reused, so a later resource change does not replace it. The copy is text based: the
     * resource is read line by line and each line is rewritten with the platform line separator.
     * On an IOException the stack trace is printed and the empty string is returned.
     */
    private String getCerPathFromRaw(InputStream inputStream, String fileName) {
        String capath = "";
        File file;
        file = new File(ContextProviderKt.context().getFilesDir(), fileName);
        if (file.exists()) {
            capath = file.getAbsolutePath();
            try {
                // Closed here because the copy branch, which would close it through the reader, is
                // not taken.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file)); BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    writer.write(line);
                    writer.newLine();
                }
                // The path is set only after every line is written, so a copy that throws leaves
                // capath as the empty string.
                capath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return capath;
    }

    /**
     * Scans every decoder that lists HEVC, skipping names containing google or android, and keeps
     * the upper width and height bounds of the decoder with the largest area. Example: with the
     * fields at 0 x 0, a decoder reporting 4096 x 2304 is stored because 0 < 9437184. A later one
     * at 1920 x 1088 (area 2088960) leaves it in place. If no decoder qualifies, the fields stay
     * 0.
     */
    private void getHevcDecMaxResolution() {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (MediaCodecInfo info : mediaCodecList.getCodecInfos()) {
            // Encoders are skipped because only decode limits are handed to the player.
            if (info.isEncoder()) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            for (String type : types) {
                if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(type)) {
                    // Lowercased so the google/android name test ignores case.
                    String nameLower = info.getName().toLowerCase();
                    // skip software decoders
                    if (!nameLower.contains("google") && !nameLower.contains("android")) {
                        // getCapabilitiesForType can throw IllegalArgumentException. That decoder
                        // is then skipped and the scan goes on.
                        try {
                            MediaCodecInfo.VideoCapabilities videoCapabilities = info
                                    .getCapabilitiesForType(type).getVideoCapabilities();
                            int hevcDecMaxWight = videoCapabilities.getSupportedWidths().getUpper();
                            int hevcDecMaxHeight = videoCapabilities.getSupportedHeights().getUpper();
                            // Width and height are compared as one area and replaced together, so
                            // both always come from the same decoder rather than being independent
                            // maxima.
                            if (this.hevcDecMaxWight * this.hevcDecMaxHeight < hevcDecMaxWight * hevcDecMaxHeight) {
                                this.hevcDecMaxWight = hevcDecMaxWight;
                                this.hevcDecMaxHeight = hevcDecMaxHeight;
                                Log.d(TAG, "getHevcDecMaxResolution: name = " + nameLower
                                        + ", type = " + type + ", max resolution = " + hevcDecMaxWight + " x " + hevcDecMaxHeight);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Common entry for every init overload; a null player is logged and ignored. Steps run in this
     * order: global native log settings, the max buffer size, exactly one type-specific option
     * set, and last the format debug option, which therefore applies to every type.
     */
    private void initPlayer(IjkMediaPlayer ijkMediaPlayer, int videoType, boolean isAsyncRtsp) {
        if (ijkMediaPlayer == null) {
            Log.e(TAG, "initPlayer: ijkMediaPlayer is null, so return");
            return;
        }

        // These are static calls, not tied to this player instance.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        // The log directory sits under the app library directory and is created if absent before
        // its path goes to the native logger.
        String savePath = MyCameraApplication.getInstance().getFileIO().getLibraryFileDirectory() + "/ijk/log";
        File directory = new File(savePath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        IjkMediaPlayer.native_setSaveLogPathName(savePath);

        // 4 * 1024 * 1024 = 4194304. This is set before the type switch; the VTCP setup later also
        // sets a max-buffer-size player option.
        ijkMediaPlayer.setMaxBufferSize(4 * 1024 * 1024);

        // Type 1 and the VTCP playback and call types share one setup; 41 and 42 share the TF
        // setup; 8 and 81 share the SMB setup. Any unlisted type, including 0 or a negative value,
        // falls to the local short video setup.
        switch (videoType) {
            case 2: // QiNiu live
                setOptionQiNiuLive(ijkMediaPlayer);
                break;
            case 7: // MP4 video
                setOptionMP4Video(ijkMediaPlayer);
                break;
            case 1: // VTCP_LIVE
                setOptionVTCPVideo(ijkMediaPlayer, videoType, isAsyncRtsp);
                break;
            case 41: // LOCAL_TF_VIDEO
            case 42: // REMOTE_TF_VIDEO
                setOptionTFVideo(ijkMediaPlayer, videoType);
                break;
            case 8:
            case 81: // SMB video
                setOptionSMBVideo(ijkMediaPlayer);
                break;
            case 561: // VTCP_BINOCULAR_TIME_AXIS_NAS_VIDEO
            case 541: // VTCP_BINOCULAR_TIME_AXIS_TF_VIDEO
            case 55: // VTCP_NAS_VIDEO
            case 51: // VTCP_ALARM_VIDEO
            case 52: // VTCP_CLOUD_VIDEO
            case 53: // VTCP_TF_VIDEO
            case 56: // VTCP_TIME_AXIS_NAS_VIDEO
            case 511: // VTCP_ES_ALARM_VIDEO
            case 54: // VTCP_TIME_AXIS_TF_VIDEO
            case 13: // VTCP_LIVE_CLOUD_PAD_LOCAL_VIDEO_CALL
            case 12: // VTCP_LIVE_VIDEO_CALL
            case 11: // VTCP_LIVE_CALL
                setOptionVTCPVideo(ijkMediaPlayer, videoType, isAsyncRtsp);
                break;
            default:
                setOptionLocalShortVideo(ijkMediaPlayer);
                break;
        }

        // Placed after the switch so every path gets it.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "debug", 1);
    }

    /**
     * Local file setup: hardware decoding for all videos with HEVC size limits, a small probe
     * (probesize 1024, analyzeduration 100) for fast open, and no packet buffering. Only encrypt
     * mode 2 is handled here, as cloud encryption; modes 1 and 3 send no key options on this path.
     */
    private void setOptionLocalShortVideo(IjkMediaPlayer ijkMediaPlayer) {
        Log.d(TAG, "setOptionLocalShortVideo");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-sync", 1);
        // Lazy scan that runs only while the stored area is 0. When no hardware HEVC decoder
        // exists, it reruns on each setup and 0 x 0 is sent.
        if (hevcDecMaxWight * hevcDecMaxHeight == 0) {
            getHevcDecMaxResolution();
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-width", hevcDecMaxWight);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-height", hevcDecMaxHeight);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "file-play-v-2", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        // Every setup in this class uses the RV32 overlay format.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        // Set to 0 here. Of all paths, only the VTCP live and call types set it to 1.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        // seek options
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seek_from_start", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "one_connection_seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);
        // 加快open速度options
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        // 设置启用云加密模式
        if (videoEncryptParams.isEncryptEnabled()) {
            // Mode 2 only, sending the session key. The live paths send the data session key for
            // mode 2 instead.
            if (videoEncryptParams.getEncryptMode() == 2) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cloud-encrypt-mode", videoEncryptParams.getEncryptMode());
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cloud-session-key", videoEncryptParams.getSessionKey());
            }
        }
    }

    /**
     * Network MP4 setup. It uses the same hardware decode, HEVC limits and fast probe as the local
     * setup. It adds a fixed mp4 input format and a whitelist of http, https, tcp, tls and udp,
     * with rtsp and rtp blacklisted. DNS options restrict lookups to IPv4 and clear the cache. No
     * encryption options are set on this path.
     */
    private void setOptionMP4Video(IjkMediaPlayer ijkMediaPlayer) {
        Log.d(TAG, "setOptionMP4Video");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-sync", 1);
        // Same lazy HEVC scan as the local setup.
        if (hevcDecMaxWight * hevcDecMaxHeight == 0) {
            getHevcDecMaxResolution();
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-width", hevcDecMaxWight);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-height", hevcDecMaxHeight);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "file-play-v-2", 1);
        // Fixes the input format to mp4 instead of leaving it to probing.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "iformat", "mp4");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "http,https,tcp,tls,udp");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_blacklist", "rtsp,rtp");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_only_parse_ipv4", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "addrinfo_block", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        // seek options
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seek_from_start", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "one_connection_seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);

        // 加快open速度options
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
    }

    /**
     * Type-2 live RTSP setup. The device-specific parts (transport, play commands, options) are
     * parsed only when the device id differs from the last one, and are otherwise reused. The RTSP
     * commands come from one source, in this priority: the play command list, else the options
     * list, else the defaults, with options, setup and getparameter all on. Accurate seek and auto
     * speed with reconnect are enabled here.
     */
    private void setOptionQiNiuLive(IjkMediaPlayer ijkMediaPlayer) {
        Log.d(TAG, "setOptionQiNiuLive");
        {
            // A null lastDevId forces parsing on the first call.
            if ((lastDevId == null) || (!lastDevId.equals(qiNiuLivePlayParams.getDevId()))) {
                lastDevId = qiNiuLivePlayParams.getDevId();
                // Both lists are reset so entries from the previous device never carry over.
                playCmdList = null;
                optionsList = null;
                // Empty transport defaults to tcp; otherwise it is lowercased, so "UDP" becomes
                // "udp".
                transport = "".equals(qiNiuLivePlayParams.getTransport()) ? "tcp" : qiNiuLivePlayParams.getTransport().toLowerCase();
                if (!"".equals(qiNiuLivePlayParams.getPlayCmd())) {
                    playCmdList = new ArrayList<>();
                    // Splits only on comma plus space. "OPTIONS, SETUP" gives rtsp-options and
                    // rtsp-setup, while "OPTIONS,SETUP" stays one entry, rtsp-options,setup.
                    String[] playCmdArray = qiNiuLivePlayParams.getPlayCmd().split(", ");
                    for (String cmd : playCmdArray) {
                        playCmdList.add("rtsp-" + cmd.toLowerCase());
                    }

                }
                // Options are parsed only when there is no play command, so at most one of the two
                // lists is non-null.
                if ((playCmdList == null) && (!"".equals(qiNiuLivePlayParams.getOptions()))) {
                    optionsList = new ArrayList<>();
                    String[] optionArray = qiNiuLivePlayParams.getOptions().split(", ");
                    for (String option : optionArray) {
                        // Underscores are dropped before the prefix, so "GET_PARAMETER" becomes
                        // rtsp-getparameter, the same name the default branch below uses.
                        if (option.contains("_")) {
                            StringBuilder stringBuilder = new StringBuilder();
                            String[] split = option.split("_");
                            for (String itemValue : split) {
                                stringBuilder.append(itemValue);
                            }
                            option = stringBuilder.toString();
                        }
                        optionsList.add("rtsp-" + option.toLowerCase());
                    }

                }
            }

            // The only path that sets mediacodec-all-videos to 0; the HEVC limits are still sent.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 0);
            // Same lazy HEVC scan as the other setups.
            if (hevcDecMaxWight * hevcDecMaxHeight == 0) {
                getHevcDecMaxResolution();
            }
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-width", hevcDecMaxWight);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-height", hevcDecMaxHeight);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

            // seek options
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seek_from_start", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "one_connection_seek", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);

            // 加快open速度options
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 5 * 1024L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            // 自动匹配速度 start
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "auto-set-speed", 1);
            // 5 * 60 * 1000 = 300000 ms, five minutes, the same value the TF and VTCP paths use.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "connect-timeout-msec", 5 * 60 * 1000);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
            // 自动匹配速度 end

            // 设置底层transport start
            Log.d(TAG, "transport = " + transport);
            // Uses the cached transport, so it reflects the device params as of the last device
            // change.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", transport);
            // 设置底层transport end

            // 设置启用传输层、应用层加密模式
            if (videoEncryptParams.isEncryptEnabled()) {
                // Mode 1 sends RTP keys with the session key, mode 2 sends live keys with the data
                // session key, and mode 3 sends both pairs. Any other mode sends nothing.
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
            // 设置用户配置 start
            if (playCmdList != null) {
                // Each command is set under the same rtsp-playcmd key, one call per entry in list
                // order.
                Log.d(TAG, "playCmdList != null");
                for (String playCmd : playCmdList) {
                    Log.d(TAG, "playCmd = " + playCmd);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-playcmd", playCmd);
                }
                // 已经在用户配置阶段配置好，不用再进入options阶段
            }
            // Each device-supplied option name is set to 1 as given, with no check against known
            // names.
            if (playCmdList == null && optionsList != null) {
                Log.d(TAG, "optionsList != null");
                for (String option : optionsList) {
                    Log.d(TAG, "option = " + option);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, option, 1);
                }
            }
            // 设置options
            if (playCmdList == null && optionsList == null) {
                // Fallback when the device gave neither play commands nor options.
                Log.d(TAG, "playCmdList == null and optionsList == null");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-options", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-setup", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-getparameter", 1);
            }
            // 设置用户配置 end
        }
    }

    /**
     * SMB setup: no hardware decode or HEVC limit options, soundtouch on, probesize 2048, and no
     * encryption options. It is the only path that sets opensles to 1.
     */
    private void setOptionSMBVideo(IjkMediaPlayer ijkMediaPlayer) {
        Log.d(TAG, "setOptionSMBVideo");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "file-play-v-2", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        // seek options
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seek_from_start", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "one_connection_seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);

        // 加快open速度options
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 2048L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
    }

    /**
     * TF RTSP setup over tcp with rtsp_reconnect 3, rtsp_rw_timeout 5 * 1000 = 5000 and a wide
     * protocol whitelist that includes rtsp. Type 42 turns RTSP TLS off. Any other type, normally
     * 41, turns it on with a CA, a client certificate and a key copied from raw resources, plus
     * peer verification. Encryption handles modes 1 and 3 only; mode 2 sends nothing here. Auto
     * speed is off, unlike the type-2 live path.
     */
    private void setOptionTFVideo(IjkMediaPlayer ijkMediaPlayer, int tfVideoType) {
        // Any type other than 41 or 42 logs an empty name.
        Log.d(TAG, "setOptionTFVideo: videoType = " + (41 == tfVideoType ? "LOCAL_TF_VIDEO" : 42 == tfVideoType ? "REMOTE_TF_VIDEO" : ""));
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_reconnect", 3);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_rw_timeout", 5 * 1000);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data,rtsp");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        // seek options
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seek_from_start", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "one_connection_seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);

        // 加快open速度options
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 5 * 1024L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "auto-set-speed", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "connect-timeout-msec", 5 * 60 * 1000);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

        // 设置底层transport start
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        // 设置底层transport end

        if (42 == tfVideoType) {
            // Type 42 gets TLS off and no certificate files.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-openssl", 0);
        } else {
            // All three files go to the app files directory and are copied only on first use.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-openssl", 1);
            // 设置https认证文件start
            Resources resources = ContextProviderKt.context().getResources();
            InputStream inputstream = resources.openRawResource(R.raw.ca_tf);
            String capath = getCerPathFromRaw(inputstream, "ca_tf.crt");
            Log.d(TAG, "capath = " + capath);

            inputstream = resources.openRawResource(R.raw.smartlife);
            String certPath = getCerPathFromRaw(inputstream, "smartlife.crt");
            Log.d(TAG, "certPath = " + certPath);

            inputstream = resources.openRawResource(R.raw.smartlife_key);
            String keyPath = getCerPathFromRaw(inputstream, "smartlife.key");
            Log.d(TAG, "keyPath = " + keyPath);

            // If a copy failed, its path is the empty string, and that string is what gets sent.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "ca_file", capath);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cert_file", certPath);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "key_file", keyPath);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "tls_verify", 1);
            // 设置https认证文件end
        }

        // 设置传输层加密模式
        if (videoEncryptParams.isEncryptEnabled()) {
            if (videoEncryptParams.getEncryptMode() == 1) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtp-encrypt-mode", videoEncryptParams.getEncryptMode());
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtp-session-key", videoEncryptParams.getSessionKey());
            }
            if (videoEncryptParams.getEncryptMode() == 3) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtp-encrypt-mode", videoEncryptParams.getEncryptMode());
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtp-session-key", videoEncryptParams.getSessionKey());
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "live-encrypt-mode", videoEncryptParams.getEncryptMode());
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "live-session-key", videoEncryptParams.getDataSessionKey());
            }
        }

    }

    /**
     * VTCP RTSP setup for live, call and recorded types; videoName only feeds the log line, so an
     * unlisted type logs an empty name. Every type gets the rtsp input format, tcp transport,
     * rtsp_reconnect 3, a 3000 ms connect timeout, and hardware decoding with HEVC limits. A
     * non-empty download name selects large probing. Otherwise, live and call types get
     * low-latency buffering and the rest a larger buffer. ES types turn the RTSP commands off, and
     * other types use TLS except type 13.
     */
    private void setOptionVTCPVideo(IjkMediaPlayer ijkMediaPlayer, int videoType, boolean isAsyncRtsp) {
        String videoName = "";
        switch (videoType) {
            case 1:
                videoName = "VTCP_LIVE";
                break;
            case 511:
                videoName = "VTCP_ES_ALARM_VIDEO";
                break;
            case 51:
                videoName = "VTCP_ALARM_VIDEO";
                break;
            case 52:
                videoName = "VTCP_CLOUD_VIDEO";
                break;
            case 53:
                videoName = "VTCP_TF_VIDEO";
                break;
            case 54:
                videoName = "VTCP_TIME_AXIS_TF_VIDEO";
                break;
            case 541:
                videoName = "VTCP_BINOCULAR_TIME_AXIS_TF_VIDEO";
                break;
            case 561:
                videoName = "VTCP_BINOCULAR_TIME_AXIS_NAS_VIDEO";
                break;
            case 55:
                videoName = "VTCP_NAS_VIDEO";
                break;
            case 56:
                videoName = "VTCP_TIME_AXIS_NAS_VIDEO";
                break;
            case 11:
                videoName = "VTCP_LIVE_CALL";
                break;
            case 12:
                videoName = "VTCP_LIVE_VIDEO_CALL";
                break;
            case 13:
                videoName = "VTCP_LIVE_CLOUD_PAD_LOCAL_VIDEO_CALL";
                break;
        }

        Log.d(TAG, "setOptionVTCPVideo: videoType = " + videoName);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "iformat", "rtsp");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_reconnect", 3);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_rw_timeout", 5 * 1000);
        // 最大连接超时3s
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_connect_timeout", 3 * 1000);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtp,rtsp,rtmp,sdp,tcp,ucp,tls");

        // Start position is applied only when positive, and it is logged in milliseconds.
        if (videoESPlayParams.getStartPosition() > 0) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", videoESPlayParams.getStartPosition());
            Log.d(TAG, "setOptionVTCPVideo: seek-at-start = " + videoESPlayParams.getStartPosition() + "ms");
        }

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "rtsp-play-v-2", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "no-time-adjust", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-sync", 1);
        // Same lazy HEVC scan as the other setups.
        if (hevcDecMaxWight * hevcDecMaxHeight == 0) {
            getHevcDecMaxResolution();
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-width", hevcDecMaxWight);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hevc-dec-max-height", hevcDecMaxHeight);
        // The field is read once into a local, so the emptiness test and the option use the same
        // value.
        String rtspVideoDownloadNameInner = rtspVideoDownloadName;
        if (!TextUtils.isEmpty(rtspVideoDownloadNameInner)) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "rtsp-video-download-name", rtspVideoDownloadNameInner);
            // Download branch: probesize 10 * 1024 * 1024 = 10485760 and analysis durations 10 *
            // 600 * 1000 = 6000000, far above the 1024 and 100 used otherwise. The live-specific
            // buffering options are not set in this branch.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10 * 1024 * 1024);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 10 * 600 * 1000);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 10 * 600 * 1000);
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_delay", 0);

            // live and call types
            if (1 == videoType || 11 == videoType || 12 == videoType || 13 == videoType) {
                // Live and call types 1, 11, 12 and 13 get max-buffer-size 1024, frame dropping,
                // min-frames 2 and start-on-prepared 1.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "my-rtsp-live", 1);
            } else {
                // Recorded types get soundtouch and max-buffer-size 1024 * 1024 = 1048576.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024 * 1024);
            }
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

        // seek options
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seek_from_start", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "one_connection_seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "connect-timeout-msec", 5 * 60 * 1000);

        // 设置底层transport start
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        // 设置底层transport end

        // ES video types
        if (53 == videoType || 54 == videoType || 541 == videoType || 55 == videoType || 56 == videoType || 511 == videoType || 561 == videoType) {
            // ES types are 53, 54, 541, 55, 56, 511 and 561. Types 51 and 52 take the non-ES
            // branch below.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "rtsp-es-video", 1);
            if (54 == videoType || videoType == 56 || videoType == 541 || videoType == 561) {
                // The ES video name goes only to types 54, 56, 541 and 561.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "es-video-name", videoESPlayParams.getVideoName());
            }
            if (videoType == 561 || videoType == 541) {
                // The uid goes only to types 541 and 561.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "es-video-uid", videoESPlayParams.getUid());
            }
            if (videoESPlayParams.isSupportAsyncRTSP() || videoType == 55 || videoType == 56 || videoType == 511) {
                // On when the params report support, and always for 55, 56 and 511. The
                // isAsyncRtsp argument plays no part in this branch.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "async-rtsp", 1);
            }
            // All three RTSP commands are switched off for ES playback.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-options", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-setup", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-getparameter", 0);

            if (videoESPlayParams.isSupportAES256GCM()) {
                // Depends only on the params flag and is set in addition to any encrypt mode
                // options below.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "aes-gcm-decrypt", 1);
            }
        } else {
            if (13 != videoType) {
                // Types 1, 11, 12, 51 and 52 reach here. They get TLS with only a CA file and peer
                // verification, with no client certificate, unlike the TF path.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-openssl", 1);
                // 设置https认证文件start
                Resources resources = ContextProviderKt.context().getResources();
                InputStream inputstream = resources.openRawResource(R.raw.ca_vtcp);
                String capath = getCerPathFromRaw(inputstream, "ca_vtcp.crt");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "ca_file", capath);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "tls_verify", 1);
                // 设置https认证文件end
                if (isAsyncRtsp) {
                    // Here async RTSP comes from the caller's flag, whose value each init overload
                    // fixes.
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "async-rtsp", 1);
                }
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-options", 0);
            } else {
                // Type 13 skips TLS and the CA file and keeps the options command on.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-options", 1);
            }
            // Both non-ES cases send setup and suppress getparameter.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-setup", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp-getparameter", 0);  // 0关代表不传此命令
        }

        // 设置传输层加密模式
        if (videoEncryptParams.isEncryptEnabled()) {
            // Same mode mapping as the type-2 live path: mode 1 sends RTP keys, mode 2 sends live
            // keys with the data session key, and mode 3 sends both.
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
    }

    public void init(IjkMediaPlayer ijkMediaPlayer, int videoType, boolean isAsyncRtsp) {
        initPlayer(ijkMediaPlayer, videoType, false);
    }

    /**
     * Forwards the URI, player and async flag to the controller; this helper's state is not
     * touched.
     */
    public void setVideoPath(IjkPlayerController ijkPlayerController, IjkMediaPlayer ijkMediaPlayer, String videoURI, boolean isAsyncRtsp) {
        ijkPlayerController.setVideoPath(videoURI, ijkMediaPlayer, isAsyncRtsp);
    }

    /**
     * Initializes with isAsyncRtsp true, which the non-ES VTCP types 1, 11, 12, 51 and 52 turn
     * into async-rtsp.
     */
    public void init(IjkMediaPlayer ijkMediaPlayer, int videoType) {
        initPlayer(ijkMediaPlayer, videoType, true);
    }

    /**
     * Forwards the URI and player to the downloader; no async flag is passed on.
     */
    public void setVideoPath(IjkPlayerVideoDownloader ijkPlayerVideoDownloader, IjkMediaPlayer ijkMediaPlayer, String videoURI) {
        ijkPlayerVideoDownloader.setVideoPath(videoURI, ijkMediaPlayer);
    }

    /**
     * Stores the download name before setup so the VTCP path takes the download branch, and the
     * name stays for later init calls on this helper. A null or empty name keeps the normal
     * branch, since the check uses TextUtils.isEmpty.
     */
    public void init(IjkMediaPlayer ijkMediaPlayer, int videoType, String downloadFileName) {
        this.rtspVideoDownloadName = downloadFileName;
        initPlayer(ijkMediaPlayer, videoType, true);
    }
}

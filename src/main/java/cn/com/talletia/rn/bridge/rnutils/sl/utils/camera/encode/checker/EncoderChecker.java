/*
 * Scans the device codec list for HEVC encoders and classifies them by name, and reads the width
 * and height limits of the first MTK HEVC encoder it finds. checkEncoder sets three flags over
 * every encoder and each of its types, then picks one status code. All four limit getters route
 * through the two-argument getMTKHEVCResolutionLimit, which scans the codec list again on every
 * call. Names are matched in lower case by substring.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.encode.checker;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.tencent.mars.xlog.Log;

/**
 *
 * 文件名称 : EncoderChecker
 * 文件描述 : EncoderChecker
 */

public class EncoderChecker {
    /**
     * Status codes returned by checkEncoder; which one wins is decided after the scan.
     */
    public static final int ENCODER_NOT_SUPPORT_HEVC = 1;
    public static final int ENCODER_IS_OTHER = 2;
    public static final int ENCODER_IS_MTK = 3;
    public static final int ENCODER_IS_TROUBLE = 4;

    private static final String TAG = "EncoderChecker";
    private static final String HEVC_MIME_TYPE = "video/hevc";
    private static final String MTK_IDENTIFIER = "mtk";

    /**
     * 检查设备上可用的HEVC编码器并返回相应的编码器状态码。
     * 支持识别是否支持HEVC编码、是否为Google/Android/Exynos编码器或MTK编码器。
     *
     * @return 编码器检查结果：
     * - ENCODER_NOT_SUPPORT_HEVC：不支持任何HEVC编码器；
     * - ENCODER_IS_MTK：使用MTK提供的HEVC编码器；
     * - ENCODER_IS_OTHER：其他非Google/Android/Exynos的HEVC编码器；
     * - ENCODER_IS_TROUBLE：只有Google/Android/Exynos的HEVC编码器。
     */
    public static int checkEncoder() {
        boolean foundHevcEncoder = false;
        boolean foundMtkHevcEncoder = false;
        boolean foundNonTroubleHevcEncoder = false;
        // ALL_CODECS lists every codec, not only those meant for regular use, so all of them are
        // checked.
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfos) {
            if (!codecInfo.isEncoder()) {
                continue; // Skip if it's not an encoder
            }

            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                Log.d(TAG, "checkEncoder: type = " + type);
                if (type.equalsIgnoreCase(HEVC_MIME_TYPE)) {
                    // A null name becomes empty, which contains none of the substrings and so
                    // counts as a non-trouble encoder.
                    String codecName = codecInfo.getName() == null ? "" : codecInfo.getName().toLowerCase();
                    Log.d(TAG, "checkEncoder: codecName = " + codecName);
                    if (codecName.contains(MTK_IDENTIFIER)) {
                        foundMtkHevcEncoder = true;
                    }
                    // An MTK encoder also sets this flag unless its name contains one of these
                    // three substrings.
                    if (!codecName.contains("google") && !codecName.contains("android") && !codecName.contains("exynos")) {
                        foundNonTroubleHevcEncoder = true;
                    }
                    foundHevcEncoder = true;
                }
            }
        }
        // An MTK encoder wins even when other non-Google/Android/Exynos encoders exist.
        // TROUBLE means only Google/Android/Exynos HEVC encoders were found.
        int encoderCheckStatus = ENCODER_NOT_SUPPORT_HEVC;
        // For example, encoders named c2.android.hevc.encoder and omx.mtk.video.encoder.hevc give
        // MTK, while the Android one alone gives TROUBLE, and no HEVC encoder at all gives
        // NOT_SUPPORT.
        if (foundHevcEncoder) {
            if (foundMtkHevcEncoder) {
                encoderCheckStatus = ENCODER_IS_MTK;
            } else {
                if (foundNonTroubleHevcEncoder) {
                    encoderCheckStatus = ENCODER_IS_OTHER;
                } else {
                    encoderCheckStatus = ENCODER_IS_TROUBLE;
                }
            }
        }

        Log.d(TAG, "checkEncoder: foundHevcEncoder = " + foundHevcEncoder + ", foundMtkHevcEncoder = " + foundMtkHevcEncoder
                + ", foundNonTroubleHevcEncoder = " + foundNonTroubleHevcEncoder
                + ", checkStatus = " + encoderCheckStatus);
        return encoderCheckStatus;
    }

    /**
     * Height upper bound of the first MTK HEVC encoder, or -1 if there is none; the other three
     * getters work the same way.
     */
    public static int getMTKHEVCMaxHeight() {
        return getMTKHEVCResolutionLimit(false, false);
    }

    public static int getMTKHEVCMaxWidth() {
        return getMTKHEVCResolutionLimit(false);
    }

    public static int getMTKHEVCMinHeight() {
        return getMTKHEVCResolutionLimit(true, false);
    }

    public static int getMTKHEVCMinWidth() {
        return getMTKHEVCResolutionLimit(true);
    }

    /**
     * Width variant: isWidth defaults to true.
     */
    private static int getMTKHEVCResolutionLimit(boolean isMin) {
        return getMTKHEVCResolutionLimit(isMin, true);
    }

    /**
     * Returns at the first MTK HEVC encoder in codec-list order, taking the lower or upper end of
     * its width or height range.
     */
    private static int getMTKHEVCResolutionLimit(boolean isMin, boolean isWidth) {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] mediaCodecInfoArray = mediaCodecList.getCodecInfos();
        for (MediaCodecInfo mediaCodecInfo : mediaCodecInfoArray) {
            if (!mediaCodecInfo.isEncoder()) {
                continue;
            }
            String[] types = mediaCodecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(HEVC_MIME_TYPE)) {
                    String codecName = mediaCodecInfo.getName();
                    codecName = codecName.toLowerCase();
                    if (codecName.contains(MTK_IDENTIFIER)) {
                        // This holds both width and height ranges; isWidth picks which one is read.
                        final MediaCodecInfo.VideoCapabilities videoCapabilities = mediaCodecInfo.getCapabilitiesForType(HEVC_MIME_TYPE).getVideoCapabilities();
                        if (isWidth) {
                            return isMin ? videoCapabilities.getSupportedWidths().getLower() : videoCapabilities.getSupportedWidths().getUpper();
                        } else {
                            return isMin ? videoCapabilities.getSupportedHeights().getLower() : videoCapabilities.getSupportedHeights().getUpper();
                        }
                    }
                }
            }
        }
        // -1 means no MTK HEVC encoder was found, so callers must check for it before using the
        // value as a size.
        return -1;
    }
}

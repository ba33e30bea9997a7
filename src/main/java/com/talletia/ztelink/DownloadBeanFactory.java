package com.talletia.ztelink;

import org.videolan.libijk.VideoDownloadBean;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadHelper;

/**
 * The download bean of a VideoDownloadHelper.DownloadCallback that builds none of its own: null,
 * so that the helper builds it from the page's item and the callback's type, oid and keys.
 */
public class DownloadBeanFactory {

    public static VideoDownloadBean createDownloadBean(VideoDownloadHelper.DownloadCallback callback) {
        return null;
    }
}

package com.talletia.ztelink;

import org.videolan.libijk.VideoDownloadBean;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadHelper;

/** The answers of a VideoDownloadHelper.DownloadCallback that a page leaves to the helper. */
public class DownloadCallbackDefaults {

    /** The default download type. */
    public static final int DEFAULT_TYPE = 0;

    /** No bean of the page's own: the helper builds it. */
    public static VideoDownloadBean createDownloadBean(VideoDownloadHelper.DownloadCallback callback) {
        return DownloadBeanFactory.createDownloadBean(callback);
    }

    public static int getType(VideoDownloadHelper.DownloadCallback callback) {
        return DEFAULT_TYPE;
    }
}

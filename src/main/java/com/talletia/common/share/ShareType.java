package com.talletia.common.share;

/** What a share carries: a picture, a web link, or a video given by its link. */
public enum ShareType {
    IMAGE, LINK_URL, VIDEO
}

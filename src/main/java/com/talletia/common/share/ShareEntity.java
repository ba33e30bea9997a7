package com.talletia.common.share;

import android.graphics.Bitmap;

/** One thing to share: the picture (for IMAGE) or the title, description and link. */
public class ShareEntity {
    private final Bitmap bitmap;
    private String title;
    private String description;
    private String webUrl;
    private ShareType type;

    public ShareEntity(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public ShareType getType() {
        return type;
    }

    public void setType(ShareType type) {
        this.type = type;
    }
}

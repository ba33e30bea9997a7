/*
 * Fills a ShareEntity for one of three share types, chosen by the constructor used: image, link or
 * video. Each constructor changes the given entity in place and keeps it rather than a copy.
 * ShareAgent reads the type and web URL from it and passes it to ShareManager for the chosen
 * channel.
 */
package com.talletia.homegatewaycamera.share;

import android.app.Activity;
import android.text.TextUtils;

import com.talletia.common.share.ShareChannel;
import com.talletia.common.share.ShareEntity;
import com.talletia.common.share.ShareManager;
import com.talletia.common.share.ShareType;

public class ShareData {
    public ShareEntity shareEntity;

    /**
     * The bitmap path is stored in the entity's title field; no web URL is set here, so getCopyUrl
     * returns whatever the entity already held.
     */
    public ShareData(ShareEntity shareEntity,String bitmapPath) {
        this.shareEntity = shareEntity;
        shareEntity.setTitle(bitmapPath);
        shareEntity.setType(ShareType.IMAGE);
    }

    public ShareData(ShareEntity shareEntity,String title,String description,String url) {
        this.shareEntity = shareEntity;
        shareEntity.setTitle(title);
        shareEntity.setDescription(description);
        shareEntity.setWebUrl(url);
        shareEntity.setType(ShareType.LINK_URL);
    }
    public ShareData(ShareEntity shareEntity,String title,String description,String videoUrl,String webUrl) {
        this.shareEntity = shareEntity;
        shareEntity.setType(ShareType.VIDEO);
        shareEntity.setTitle(title);
        shareEntity.setDescription(description);
        // When webUrl is null or empty, the video URL is used as the web URL, so a link copied
        // from a video share falls back to the video itself.
        if(TextUtils.isEmpty(webUrl)){
        	shareEntity.setWebUrl(videoUrl);
        }else{
        	shareEntity.setWebUrl(webUrl);
        }
    }

    public String getCopyUrl() {
        return shareEntity.getWebUrl();
    }

    public ShareType getShareType() {
        return shareEntity.getType();
    }

    /**
     * A new ShareManager is created on each call, and its result is returned unchanged.
     */
    public boolean shareAction(Activity activity,ShareChannel shareChannel) {
        return new ShareManager(activity).share(shareEntity,shareChannel);
    }

}

package com.talletia.common.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Shares through Android's send intent, addressed to the WeChat app's chat or timeline screen.
 * A picture goes through the media store to get a content Uri that WeChat may read.
 */
public class ShareManager {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    private final Activity activity;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    /** False when there is nothing to send or no app takes it. */
    public boolean share(ShareEntity entity, ShareChannel channel) {
        Intent intent = buildIntent(entity, channel);
        if (intent == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    Intent buildIntent(ShareEntity entity, ShareChannel channel) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (entity.getType() == ShareType.IMAGE) {
            if (entity.getBitmap() == null) {
                return null;
            }
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), entity.getBitmap(), entity.getTitle(), null);
            if (uri == null) {
                return null;
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        } else {
            if (TextUtils.isEmpty(entity.getWebUrl())) {
                return null;
            }
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(entity.getDescription())
                    ? entity.getWebUrl() : entity.getDescription() + "\n" + entity.getWebUrl());
        }
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, channel == ShareChannel.WechatMoments
                ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        return intent;
    }
}

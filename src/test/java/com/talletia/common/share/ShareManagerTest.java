/*
 * Checks that the camera viewer's share data becomes an Android send intent aimed at WeChat. The
 * first test registers a WeChat timeline activity that accepts text/plain sends, shares to
 * WechatMoments, and inspects the intent the activity started. The second test builds entities
 * with missing content and checks that buildIntent returns null. In both tests each ShareData is
 * made around a ShareEntity, and only the entity goes on to the share manager.
 */
package com.talletia.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.talletia.homegatewaycamera.share.ShareData;

import com.talletia.test.OpenScreens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The camera viewer's share (ShareData) handed to WeChat through Android's send intent. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class ShareManagerTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void linkGoesToTheChosenWeChatScreen() {
        Activity activity = screens.open(Robolectric.buildActivity(Activity.class));
        ShareData data = new ShareData(new ShareEntity(null), "title", "a clip", "http://127.0.0.1/v.mp4", "");


        ComponentName timeline = new ComponentName(ShareManager.WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        // Without this activity and its send filter, the shadow package manager would resolve no
        // target for the send intent.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(timeline);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(timeline, send);
        assertTrue(data.shareAction(activity, ShareChannel.WechatMoments));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(timeline, sent.getComponent());
        // The text extra is the description, a newline, then the URL; the title "title" is not
        // part of it.
        assertEquals("a clip\nhttp://127.0.0.1/v.mp4", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nothingToSendGivesNoIntent() {
        Activity activity = screens.open(Robolectric.buildActivity(Activity.class));
        ShareEntity image = new ShareEntity(null);
        // Here the entity holds only an image path, and buildIntent gives no intent for WeChat.
        new ShareData(image, "/sdcard/a.jpg");
        assertNull(new ShareManager(activity).buildIntent(image, ShareChannel.WeChat));
        ShareEntity link = new ShareEntity(null);
        // Here the link entity has a null URL, which also gives no intent.
        new ShareData(link, "t", "d", null);
        assertNull(new ShareManager(activity).buildIntent(link, ShareChannel.WeChat));
    }
}

/*
 * Builds WechatAccountDetailActivity from an intent carrying a nickname and an empty avatar, and
 * checks that the nickname is shown. It then taps unbind and cancels the confirmation dialog. The
 * cancel must hide the dialog and leave the activity running.
 */
package com.talletia.smarthome.plugin.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talletia.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WechatAccountDetailActivityTest {

    /** The bound WeChat account shows its nickname, and unbinding asks first: Cancel closes the question only. */
    @Test
    public void showsTheAccountAndAsksBeforeUnbinding() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WechatAccountDetailActivity.class)
                .putExtra("extra_wechat_nickname", "Ana").putExtra("extra_wechat_avatar", "");
        WechatAccountDetailActivity activity = Robolectric.buildActivity(WechatAccountDetailActivity.class, intent).setup().get();
        assertEquals("Ana", ((TextView) activity.findViewById(R.id.tv_wechat_nickname)).getText().toString());

        activity.findViewById(R.id.btn_unbind).performClick();
        // The latest dialog is the one the unbind click just showed, so the button found on it
        // belongs to that question.
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.findViewById(R.id.cancel_action).performClick();
        assertFalse(question.isShowing());
        // The screen stays open after cancel; in WechatPushJobsTest the confirmed path ends with
        // the screen finishing.
        assertFalse(activity.isFinishing());
    }
}

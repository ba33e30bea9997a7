/*
 * Checks PermissionDialogUtil.showDialog in Robolectric. With a live activity it must return a
 * showing PermissionDialog whose content view holds the message, and tapping the sure button must
 * dismiss it and call sureOnClick. With an activity that is already finishing it must return null.
 * Each callback method appends its name to clicks, so the recorded list shows both which buttons
 * reached the caller and how many times.
 */
package org.reactnative.camera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talletia.zui.R;
import cn.com.talletia.zui.widgets.dialog.IPermissionDialog;
import cn.com.talletia.zui.widgets.dialog.PermissionDialog;

import com.talletia.test.OpenScreens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionDialogUtilTest {
    /**
     * Activities built by each test are opened through this rule before use.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * JUnit makes a new instance per test, so this list starts empty in each test.
     */
    private final List<String> clicks = new ArrayList<>();

    private final IPermissionDialog callback = new IPermissionDialog() {
        @Override
        public void sureOnClick() {
            clicks.add("sure");
        }

        @Override
        public void cancelOnClick() {
            clicks.add("cancel");
        }
    };

    @Test
    public void theSureButtonClosesTheDialogAndTellsTheCaller() {
        PermissionDialog dialog = new PermissionDialogUtil().showDialog(screens.open(Robolectric.buildActivity(AppCompatActivity.class)), 1, "OK", "Cancel", "",
                "Camera access is needed to scan", callback);

        assertTrue(dialog.isShowing());
        assertEquals("Camera access is needed to scan", ((TextView) dialog.findViewById(R.id.dialog_tv_content)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_sure).performClick();

        assertFalse(dialog.isShowing());
        // A list printing as "[sure]" means exactly one sure click and no cancel click reached the
        // caller.
        assertEquals("[sure]", clicks.toString());
    }

    @Test
    public void aFinishingActivityGetsNoDialog() {
        Activity activity = screens.open(Robolectric.buildActivity(AppCompatActivity.class));
        // finish() runs before showDialog, so the activity is already finishing when the dialog is
        // requested.
        activity.finish();

        assertNull(new PermissionDialogUtil().showDialog(activity, 1, "OK", "Cancel", "Title", "msg", callback));
    }
}

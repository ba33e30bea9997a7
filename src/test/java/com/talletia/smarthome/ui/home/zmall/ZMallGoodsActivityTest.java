package com.talletia.smarthome.ui.home.zmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the goods page for item 7 and walks through the privacy dialog that appears first. The
 * dialog's first clickable span must cover the shop's link text, formatted with the shop name.
 * Clicking that span must start a view of the policy address. Accept must store
 * privacy_shop_accepted as true.
 */
@RunWith(RobolectricTestRunner.class)
public class ZMallGoodsActivityTest {

    /** A goods page first asks for the mall's privacy consent: its link opens the policy, Accept stores the consent. */
    @Test
    public void goodsPageAsksForThePrivacyConsentFirst() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ZMallGoodsActivity.class).putExtra("item_id", 7);
        ZMallGoodsActivity activity = Robolectric.buildActivity(ZMallGoodsActivity.class, intent).setup().get();
        // Runs the posted main-thread work, so the dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog has to be this kind; if another dialog came last, the cast fails the
        // test.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView paragraph = dialog.findViewById(R.id.shop_link_1);
        Spanned text = (Spanned) paragraph.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Compares only the text that the first span covers with htmltext1 formatted with the shop
        // name.
        assertEquals(activity.getString(R.string.htmltext1, activity.getString(R.string.app_shop_name)),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(paragraph);
        assertEquals(activity.getString(R.string.privacy_shop_link),
                shadowOf(activity).getNextStartedActivity().getDataString());

        dialog.findViewById(R.id.ok_action).performClick();
        // Lets the accept click's handling run before the preference is read; if nothing was
        // stored, the default false fails the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceUtils.getBooleanPreference(activity, "privacy_shop_accepted", false));
    }
}

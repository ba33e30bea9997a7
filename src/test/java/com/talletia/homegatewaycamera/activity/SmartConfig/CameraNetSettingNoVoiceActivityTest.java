/*
 * Opens CameraNetSettingNoVoiceActivity for an HS562W model and checks that its tip text holds a
 * clickable "set it up" span. Clicking that span should start CameraNetworkConfigActivity with the
 * same oid.
 */
package com.talletia.homegatewaycamera.activity.SmartConfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talletia.homegatewaycamera.R;
import com.talletia.test.OpenScreens;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraNetSettingNoVoiceActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void anHS562sTipLinksItsSetUpWords_toTheCamerasNetworkSetUp() {
        // Parsed from JSON, so only the model type is set.
        CameraModel model = new Gson().fromJson("{\"type\":\"HS562W\"}", CameraModel.class);
        CameraNetSettingNoVoiceActivity tip = screens.open(Robolectric.buildActivity(CameraNetSettingNoVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraNetSettingNoVoiceActivity.class)
                        .putExtra("oid", "cam-oid-562").putExtra("capability", model)));
        TextView content = tip.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Takes the first clickable span in the text, which the test expects to cover exactly the
        // set-up words.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("set it up", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(content);
        // The shadow records started intents without launching them, so the next one is the intent
        // that the link's click produced.
        Intent next = shadowOf(tip).getNextStartedActivity();
        assertEquals(CameraNetworkConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cam-oid-562", next.getStringExtra("oid"));
    }
}

/*
 * Stores false under "experience_refine" before building ExperienceRefineSettings, so the checkbox
 * must start unchecked. A click on it must then store true.
 */
package com.talletia.smarthome.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The experience-improvement setting: shows the choice stored at the privacy dialog and changes it. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceRefineSettingsTest {

    @Test
    public void showsTheStoredChoiceAndStoresAChange() {
        Context app = RuntimeEnvironment.getApplication();
        // Written before the activity is built, since the checkbox's first state comes from this
        // stored value.
        PreferenceUtils.setBooleanPreference(app, "experience_refine", false);

        ExperienceRefineSettings screen = Robolectric.buildActivity(ExperienceRefineSettings.class).setup().get();
        CheckBox box = screen.findViewById(R.id.agree_check);
        assertFalse(box.isChecked());

        box.performClick();
        // Reading with a default of false means a true result can only come from the value the
        // click wrote.
        assertTrue(PreferenceUtils.getBooleanPreference(app, "experience_refine", false));
    }
}

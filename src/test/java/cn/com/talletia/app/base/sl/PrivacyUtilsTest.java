package cn.com.talletia.app.base.sl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's privacy check (AppApplication): only a new policy withdraws the consent, so that the splash asks again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyUtilsTest {

    @Test
    public void onlyANewPolicyAsksForConsentAgain() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyUtils.isChina(true);
        PreferenceUtils.setBooleanPreference(app, PreferenceUtils.PRIVACY_KEY, true);
        // the same policy, kept under its other address
        PrivacyUtils.savePrivacyLink(app, PrivacyUtils.policyBaseUrlAlt + "1.0.html");
        assertFalse(PrivacyUtils.checkPrivacyChanged(app, PrivacyUtils.policyBaseUrl + "1.0.html"));
        assertTrue(PreferenceUtils.getBooleanPreference(app, PreferenceUtils.PRIVACY_KEY, false));

        assertTrue(PrivacyUtils.checkPrivacyChanged(app, PrivacyUtils.policyBaseUrl + "2.0.html"));
        assertFalse(PreferenceUtils.getBooleanPreference(app, PreferenceUtils.PRIVACY_KEY, true));
    }
}

/*
 * Creates the first-run guide and checks three things: creating it alone records app_guide_shown,
 * its go button stays hidden until the pager reaches the last page, and tapping the button starts
 * the home screen and finishes the guide.
 */
package com.talletia.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.smarthome.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run guide: its go button shows on the last page only and leads to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppGuildeActivityTest {

    @Test
    public void lastPageGoesHomeAndTheGuideCountsAsShown() {
        AppGuildeActivity guide = Robolectric.buildActivity(AppGuildeActivity.class).setup().get();
        assertTrue(PreferenceUtils.getBooleanPreference(guide, "app_guide_shown", false));
        assertEquals(View.INVISIBLE, guide.mBtGo.getVisibility());

        // Pages are counted from 0, so count minus 1 is the last page; idling the main looper lets
        // the page-change callback show the button.
        guide.mViewPager.setCurrentItem(guide.mViewPager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guide.mBtGo.getVisibility());

        guide.mBtGo.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}

/*
 * Checks that VideoPlayViewPager consults its PlayState before paging. With a state that is not
 * full screen it handles a down touch like any pager. A full-screen state makes onTouchEvent
 * return false, so the page cannot be swiped.
 */
package com.talletia.homegatewaycamera.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPlayViewPagerTest {

    /**
     * Builds a pager with two plain pages and one PlayState that never plays; only fullScreen
     * differs between pagers.
     */
    private static VideoPlayViewPager pagerWhere(final boolean fullScreen) {
        VideoPlayViewPager pager = new VideoPlayViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is added to the container and returned as its own key, which
                // isViewFromObject matches by identity.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        pager.addPlayState(new VideoPlayViewPager.PlayState() {
            @Override
            public boolean isPlaying() {
                return false;
            }

            @Override
            public boolean isFullScreen() {
                return fullScreen;
            }
        });
        return pager;
    }

    @Test
    public void aFullScreenPageHoldsThePagerStill() {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // The same down event goes to two fresh pagers, so the results differ only by the
        // full-screen flag.
        assertTrue(pagerWhere(false).onTouchEvent(down));
        assertFalse(pagerWhere(true).onTouchEvent(down));
    }
}

package com.talletia.smarthome.ui.home.zmall;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A mall link opens a page only when the link tables give it a path and, for pages with a parameter, a value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZmallUtilsTest {

    @Test
    public void linksWithoutAPageOrAValueOpenNothing() {
        assertFalse(ZmallUtils.startToActivity(""));
        // listed, but with no page of the app behind it
        assertFalse(ZmallUtils.startToActivity("m/index.html"));
        // a goods page with its item id missing
        assertFalse(ZmallUtils.startToActivity("m/goodsdetail.html?itemid="));
        assertFalse(ZmallUtils.startToActivity("m/unknown.html"));
    }

    @Test
    public void aNumberedPageWhoseValueIsNoNumberOpensNothing() {
        assertFalse(ZmallUtils.startToActivity("m/goodsdetail.html?itemid=12&from=banner"));
    }
}

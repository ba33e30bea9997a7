/*
 * Feeds hand-built shop JSON to ZMallDataParseUtil.parseHomeData and checks the rows it returns.
 * The tests cover which widget types become rows, how a two-list widget becomes an optional ad row
 * followed by rows of at most two goods, and that missing data or text that is not JSON gives an
 * empty list. The last test hands the rows to a ZMallPageAdapter on a measured and laid-out
 * RecyclerView and counts the views it creates.
 */
package com.talletia.smarthome.ui.home.zmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.smarthome.ui.home.zmall.entity.ZMallOneAd;
import com.talletia.smarthome.ui.home.zmall.entity.ZMallTwoItem;
import com.talletia.smarthome.ui.home.zmall.entity.ZMallTwoItemAd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mall page: the shop's widget list becomes the rows that the mall tab shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZMallDataParseUtilTest {

    /**
     * One goods entry with empty tags, subtitle and image, and price 1.5; item(3) has item_id 3
     * and title "t3".
     */
    private static String item(int id) {
        return "{\"tag\":[],\"item_id\":" + id + ",\"title\":\"t" + id + "\",\"sub_title\":\"\","
                + "\"image_default_id\":\"\",\"price\":1.5}";
    }

    @Test
    public void widgetsBecomeRowsAndGoodsArePaired() {
        String json = "{\"data\":{\"list\":["
                + "{\"widgets_type\":\"wap_one_ad\",\"params\":{\"pic\":{}}},"
                + "{\"widgets_type\":\"wap_unknown\",\"params\":{}},"
                + "{\"widgets_type\":\"wap_one_ad\"},"
                + "{\"widgets_type\":\"wap_ad_items_twolist\",\"params\":{\"texttag\":\"New\",\"ad\":\"\","
                + "\"item\":[" + item(1) + "," + item(2) + "," + item(3) + "]}}"
                + "]}}";
        // Four widgets go in and four rows come out. The one_ad widget with params becomes a
        // ZMallOneAd. The unknown type and the one_ad widget without params add nothing. The
        // two-list with texttag "New" gives an ad row, then items 1 and 2 as one row and item 3
        // alone.
        List<Object> rows = ZMallDataParseUtil.parseHomeData(json);

        assertEquals(4, rows.size());
        assertTrue(rows.get(0) instanceof ZMallOneAd);
        assertEquals("New", ((ZMallTwoItemAd) rows.get(1)).getTexttag());
        assertEquals(2, ((ZMallTwoItem) rows.get(2)).getItem().size());
        assertEquals(1, ((ZMallTwoItem) rows.get(3)).getItem().size());
        assertEquals(3, ((ZMallTwoItem) rows.get(3)).getItem().get(0).getItem_id());
    }

    @Test
    public void twoListWithoutAdOrTagHasNoAdRow() {
        // The tag and the ad are both empty, so no ad row comes before the single goods row.
        String json = "{\"data\":{\"list\":[{\"widgets_type\":\"wap_ad_items_twolist\",\"params\":"
                + "{\"texttag\":\"\",\"ad\":\"\",\"item\":[" + item(1) + "]}}]}}";
        List<Object> rows = ZMallDataParseUtil.parseHomeData(json);

        assertEquals(1, rows.size());
        assertTrue(rows.get(0) instanceof ZMallTwoItem);
    }

    @Test
    public void missingDataOrBrokenJsonGivesNoRows() {
        // No "data", then "data" without "list", then text that is not JSON: each gives an empty
        // list rather than an exception.
        assertTrue(ZMallDataParseUtil.parseHomeData("{}").isEmpty());
        assertTrue(ZMallDataParseUtil.parseHomeData("{\"data\":{}}").isEmpty());
        assertTrue(ZMallDataParseUtil.parseHomeData("not json").isEmpty());
    }

    @Test
    public void aBannerWithNoPicturesStillLetsTheMallListShowItsGoods() {
        String json = "{\"data\":{\"list\":["
                + "{\"widgets_type\":\"wap_top_slider\",\"params\":{\"pic\":[]}},"
                + "{\"widgets_type\":\"wap_ad_items_twolist\",\"params\":"
                + "{\"texttag\":\"\",\"ad\":\"\",\"item\":[" + item(1) + "]}}]}}";
        // A set-up activity gives the adapter a real context to inflate its rows with.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ZMallPageAdapter(activity, ZMallDataParseUtil.parseHomeData(json)));
        activity.setContentView(list);
        // Measuring and laying out at a fixed 720 by 1280 makes the RecyclerView create its child
        // views; without a layout pass it would have none.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        // The single goods item makes one row, so the second child comes from the slider whose
        // picture array is empty.
        assertEquals(2, list.getChildCount());
    }
}

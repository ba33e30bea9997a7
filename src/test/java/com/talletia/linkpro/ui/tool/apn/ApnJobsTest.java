package com.talletia.linkpro.ui.tool.apn;

import static org.junit.Assert.assertEquals;

import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigItemInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnProfileInfo;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.PdpType;

import java.util.concurrent.atomic.AtomicReference;

import android.app.Application;

import com.talletia.linkpro.RouterStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The APN screen, opened in SubActivity: it shows the router's APN mode, and a manual profile
 * added and chosen reads back from the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApnJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    private static ExcuteDoneCallBack<Boolean> into(AtomicReference<Object> ref) {
        return new ExcuteDoneCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ref.set(result);
            }

            @Override
            public void onFailure() {
                ref.set("failure");
            }
        };
    }

    @Test
    public void aManualProfileAddedAndChosenReadsBack() throws Exception {
        ApnSettingsFragment screen = RouterStandIn.open(ApnSettingsFragment.class);
        ApnViewModel model = screen.mApnViewModel;
        RouterStandIn.until(() -> model.mApnProfileInfo.getValue() != null);
        assertEquals(ApnModeType.AUTO, model.mApnProfileInfo.getValue().getmApnModeType());

        ApnConfigItemInfo item = new ApnConfigItemInfo();
        item.setmProfileName("office");
        item.setmIpv4WanApn("office.apn");
        item.setmApnMode(ApnModeType.MANUAL);
        item.setmPdpType(PdpType.IP);
        AtomicReference<Object> created = new AtomicReference<>();
        model.createApn(item, into(created));
        assertEquals(true, RouterStandIn.await(created));

        ApnProfileInfo manual = model.mApnProfileInfo.getValue(); // the screen's mode switch
        manual.setmApnModeType(ApnModeType.MANUAL);
        AtomicReference<Object> chosen = new AtomicReference<>();
        model.setApnProfileInfo(0, PdpType.IP, manual, into(chosen));
        assertEquals(true, RouterStandIn.await(chosen));

        model.getApnProfileInfo(); // as the screen does on its return
        RouterStandIn.until(() -> model.mApnProfileInfo.getValue() != manual);
        ApnProfileInfo read = model.mApnProfileInfo.getValue();
        assertEquals(ApnModeType.MANUAL, read.getmApnModeType());
        assertEquals("0", read.getmCurrentIndex());
        assertEquals("office", read.getmApnManualProfileList().get(0).getProfileName());
    }
}

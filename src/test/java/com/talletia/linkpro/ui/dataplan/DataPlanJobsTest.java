/*
 * Covers the data usage screen's model and the data warning notification. Reads go through
 * DeviceManagerEntry.getDataPlanInfo, whose callback into(...) fills a reference that await
 * returns. Each setter test follows the same order: note AppBackend's current plan object, create
 * a DataPlanViewModel, and wait until its plan differs from that object, which shows the router's
 * own plan has arrived. Only then does it call one setter, wait for mDoingSetting to turn false,
 * and read the plan back from the router.
 */
package com.talletia.linkpro.ui.dataplan;

import static com.talletia.linkpro.RouterStandIn.await;
import static com.talletia.linkpro.RouterStandIn.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backstage.AppNotificationManager;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.newdevice.DeviceInfoActivity;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The data usage screen: the plan and the data used as the router counts them, and a plan change; the data warning. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataPlanJobsTest {
    /**
     * Each test sets the router's "polling" reply and extra keys through this rule and reads
     * written keys back with held().
     */
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void theUsageReadsAsTheRouterCountsIt() throws Exception {
        // Besides the polling JSON, the trailing arguments are key/value pairs: _totalDataSent
        // 300, _totalDataReceived 700 and _clearDate 15.
        router.hold("polling", "{\"pppInfo\":{\"monthlyUsedData\":2048,\"trafficLimitSize\":5120,"
                + "\"trafficLimitSwitch\":true,\"trafficLimitAlertPercent\":80,\"dataVolumeLimitUnit\":\"DATA\"}}",
                "_totalDataSent", "300", "_totalDataReceived", "700", "_clearDate", "15");
        AtomicReference<Object> answer = new AtomicReference<>();
        DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication()).getDataPlanInfo(into(answer));
        DataPlanInfo plan = (DataPlanInfo) await(answer);
        assertEquals(2048, plan.mMonthlyUsedData);
        // The total is sent plus received, 300 + 700 = 1000, separate from monthlyUsedData 2048.
        assertEquals(1000, plan.mTotalUsedData);
        assertEquals(5120, plan.mTrafficLimitSize);
        assertTrue(plan.mTrafficLimitSwitch);
        assertEquals(RouterRunningStateInfo.TrafficLimitType.DATA, plan.mDataVolumeLimitUnit);
        // mClearData carries the _clearDate value 15.
        assertEquals(15, plan.mClearData);
    }

    @Test
    public void anAlertChangeKeepsTheRestOfThePlan() throws Exception {
        router.hold("polling", "{\"pppInfo\":{\"trafficLimitSize\":5120,\"trafficLimitSwitch\":true,"
                + "\"trafficLimitAlertPercent\":80,\"dataVolumeLimitUnit\":\"DATA\"}}", "_clearDate", "1");
        DataPlanInfo known = AppBackend.getInstance(RuntimeEnvironment.getApplication()).mDataPlanInfo.getValue();
        DataPlanViewModel model = new DataPlanViewModel(RuntimeEnvironment.getApplication());
        // The check is by reference, so any newly delivered plan object counts, even one with
        // equal values, and a setter is not applied to the stale plan.
        RouterStandIn.until(() -> model.mDataPlanInfo.getValue() != known); // the refresh it asks for: this router's plan
        model.setAlertPercent(60);
        RouterStandIn.until(() -> Boolean.FALSE.equals(model.mDoingSetting.getValue()));
        // Setting only the alert percent also writes the unit "DATA" and clear date "1" taken from
        // the polling reply, so the whole plan is sent each time.
        assertEquals("60", router.held("_trafficLimitPercent"));
        assertEquals("DATA", router.held("_trafficLimitUnit"));
        assertEquals("1", router.held("_trafficClearDate"));
        AtomicReference<Object> again = new AtomicReference<>();
        DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication()).getDataPlanInfo(into(again));
        // mTrafficLimitAlertPercent is a long, hence the 60L.
        assertEquals(60L, ((DataPlanInfo) await(again)).mTrafficLimitAlertPercent); // the plan reads back changed
    }

    @Test
    public void aFiveGigabyteLimitReadsBackAsFiveGigabytes() throws Exception {
        // The starting limit is 1073741824 bytes, that is 1024^3, or 1 GB in the units
        // Utils.getBytesString shows.
        router.hold("polling", "{\"pppInfo\":{\"trafficLimitSize\":1073741824,\"trafficLimitSwitch\":true,"
                + "\"trafficLimitAlertPercent\":80,\"dataVolumeLimitUnit\":\"DATA\"}}", "_clearDate", "1");
        DataPlanInfo known = AppBackend.getInstance(RuntimeEnvironment.getApplication()).mDataPlanInfo.getValue();
        DataPlanViewModel model = new DataPlanViewModel(RuntimeEnvironment.getApplication());
        RouterStandIn.until(() -> model.mDataPlanInfo.getValue() != known);
        // 5L * 1024 * 1024 * 1024 = 5368709120, above the int maximum 2147483647; the L keeps the
        // product in long, where int arithmetic would overflow to 1073741824.
        model.setDataLimitSize(5L * 1024 * 1024 * 1024);
        RouterStandIn.until(() -> Boolean.FALSE.equals(model.mDoingSetting.getValue()));
        AtomicReference<Object> again = new AtomicReference<>();
        DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication()).getDataPlanInfo(into(again));
        long limit = ((DataPlanInfo) await(again)).mTrafficLimitSize;
        assertEquals(5L * 1024 * 1024 * 1024, limit);
        // getBytesString returns the number and unit as two strings, expected here as "5.0" and
        // the GB unit resource.
        String[] shown = Utils.getBytesString(RuntimeEnvironment.getApplication(), limit);
        assertEquals("5.0 " + RuntimeEnvironment.getApplication().getString(R.string.byte_unit_gb), shown[0] + " " + shown[1]);
    }

    @Test
    public void theDataWarningOpensTheRoutersScreenWhenTapped() throws Exception {
        AppNotificationManager warnings = AppNotificationManager.getInstance(RuntimeEnvironment.getApplication());
        // Posts the warning with "1.0 GB" as its text.
        warnings.sendDataWarningNotification("1.0 GB");
        // Reads the private mAppContext by reflection, because the notification is posted through
        // that context's NotificationManager, whose shadow lists it.
        Field context = AppNotificationManager.class.getDeclaredField("mAppContext"); // the application it posts in
        context.setAccessible(true);
        NotificationManager posted = ((Context) context.get(warnings)).getSystemService(NotificationManager.class);
        // The first and only notification posted in this test.
        Notification warning = shadowOf(posted).getAllNotifications().get(0);
        assertNotNull(warning.contentIntent);
        // getSavedIntent returns the intent wrapped by the PendingIntent, which must target the
        // dashboard.
        assertEquals(DeviceInfoActivity.class.getName(),
                shadowOf(warning.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPlanTurnedOnKeepsItsLimitUnderAMegabyte() throws Exception {
        // The limit is 512000 bytes, 512000 / 1024 = 500 KB, with the plan switched off.
        router.hold("polling", "{\"pppInfo\":{\"trafficLimitSize\":512000,\"trafficLimitSwitch\":false,"
                + "\"trafficLimitAlertPercent\":80,\"dataVolumeLimitUnit\":\"DATA\"}}", "_clearDate", "1");
        DataPlanInfo known = AppBackend.getInstance(RuntimeEnvironment.getApplication()).mDataPlanInfo.getValue();
        DataPlanViewModel model = new DataPlanViewModel(RuntimeEnvironment.getApplication());
        RouterStandIn.until(() -> model.mDataPlanInfo.getValue() != known);
        model.setDataPlanEnabled(true); // the limit shows as 500.0 KB
        RouterStandIn.until(() -> Boolean.FALSE.equals(model.mDoingSetting.getValue()));
        AtomicReference<Object> again = new AtomicReference<>();
        DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication()).getDataPlanInfo(into(again));
        DataPlanInfo plan = (DataPlanInfo) await(again);
        assertTrue(plan.mTrafficLimitSwitch);
        // Turning the plan on must keep the limit at 512000 instead of replacing a value under 1
        // MB.
        assertEquals(512000, plan.mTrafficLimitSize);
    }

    @Test
    public void theScreenOpensInTheSubScreenHost() {
        // The fragment reaching the resumed state shows its host screen started and attached it.
        assertTrue(RouterStandIn.open(DataPlanFragment.class).isResumed());
    }
}

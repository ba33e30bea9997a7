/*
 * One test holds a polling JSON with a 1073741824-byte traffic limit, opens AutoModeFragment, and
 * waits until the DataPlanViewModel it gets through a ViewModelProvider for the screen has loaded
 * that limit. It then opens the limit size dialog, replaces the value with 2.5 and confirms. Once
 * the router holds a new limit, the plan is read back through DeviceManagerEntry and its limit
 * compared in bytes.
 */
package com.talletia.linkpro.ui.tool.mobile;

import static com.talletia.linkpro.RouterStandIn.await;
import static com.talletia.linkpro.RouterStandIn.into;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.ui.dataplan.DataPlanViewModel;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The auto mode screen, opened in SubActivity: its data limit size row sets the plan's limit on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoModeJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void aDataLimitTypedInItsDialogReachesTheRouter() throws Exception {
        // Two values are held, the polling JSON and _clearDate. 1073741824 is 1024 × 1024 × 1024,
        // so the dialog shows it as "1.0" GB.
        router.hold("polling", "{\"pppInfo\":{\"trafficLimitSize\":1073741824,\"trafficLimitSwitch\":true,"
                + "\"trafficLimitAlertPercent\":80,\"dataVolumeLimitUnit\":\"DATA\"}}", "_clearDate", "1");
        AutoModeFragment screen = RouterStandIn.open(AutoModeFragment.class);
        DataPlanViewModel model = new ViewModelProvider(screen).get(DataPlanViewModel.class);
        // The plan loads asynchronously; the wait ends once the view model carries the held limit.
        RouterStandIn.until(() -> model.mDataPlanInfo.getValue().mTrafficLimitSize == 1073741824L);
        RouterStandIn.row(screen.mRecyclerViewMainDataList, screen.getString(R.string.data_plan_data_limit_size)).performClick();
        RouterStandIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ed_limit_value) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText limit = dialog.findViewById(R.id.ed_limit_value);
        assertEquals("1.0", limit.getText().toString()); // in GB, as the router holds it
        limit.setText("2.5");
        RouterStandIn.confirm();
        // A non-empty held limit shows that the confirmed value reached the router.
        RouterStandIn.until(() -> !router.held("_trafficLimitSize").isEmpty());
        AtomicReference<Object> again = new AtomicReference<>();
        DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication()).getDataPlanInfo(into(again));
        // 2.5 GB is 2.5 × 1024 × 1024 × 1024 bytes, written as 5 × 512 × 1024 × 1024 to stay in
        // whole numbers: 2684354560.
        assertEquals(5L * 512 * 1024 * 1024, ((DataPlanInfo) await(again)).mTrafficLimitSize);
    }
}

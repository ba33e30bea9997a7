package com.talletia.linkpro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.detail.DeviceItemFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device list screen shows the router's devices; a tap on one opens its details screen for that device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevicesScreenJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    /** The row of the list that shows text, bound as the list binds it (null for none). */
    private static View row(RecyclerView list, String text) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (shows(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theListShowsTheRoutersDevicesAndATapOpensTheDetails() throws Exception {
        // the router's clients, as the backend's refresh hands them on
        AtomicReference<Object> clients = new AtomicReference<>();
        DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication()).getClientDeviceList(RouterStandIn.into(clients));
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        backend.mClientOnlineDeviceList.setValue((List<ClientDeviceInfo>) RouterStandIn.await(clients));
        backend.mClientOfflineDeviceList.setValue(new ArrayList<>());
        backend.mClientMACFilterInfo.setValue(new ClientMACFilterInfo()); // none blocked
        DevicesFragment screen = RouterStandIn.open(DevicesFragment.class);
        RouterStandIn.until(() -> row(screen.mRecyclerViewOnlineList, "printer") != null);
        row(screen.mRecyclerViewOnlineList, "printer").performClick();

        Intent details = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertNotNull(details);
        assertEquals("02:00:00:00:00:12", details.getStringExtra("mac_addr"));
        assertEquals(SubActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(DeviceItemFragment.class.getName(), details.getStringExtra("fragment"));
        SubActivity detailScreen = RouterStandIn.start(SubActivity.class, details);
        RouterStandIn.until(() -> "printer".contentEquals(detailScreen.getSupportActionBar().getTitle()));
        assertEquals("printer", detailScreen.getSupportActionBar().getTitle().toString());
    }
}

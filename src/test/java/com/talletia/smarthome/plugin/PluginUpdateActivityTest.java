package com.talletia.smarthome.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.stubs.hosts.Hosts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The plug-in updates screen as the plug-in settings open it: the signed-in account's router uses a plug-in that the
 * market stand-in holds a newer version of; updating it installs that version, and then none is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateActivityTest {
    private ActivityController<?> opened;

    @Before
    public void setUp() throws Exception {
        // the account's first router is a plug-in device: its records carry the plug-in that the market holds
        Hosts.CLOUD.setPlugin("HR-1", Hosts.PLUGIN, "com.talletia.smarthome.hr1");
        SignedInCloud.signIn();
        // the phone's free storage, which the download sets aside once it knows the package's length
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        SignedInCloud.idle(10000, () -> {
            List<CompoundDeviceInfo> devices = AppMainBackend.getInstance().deviceListAll.getValue();
            return devices != null && devices.stream().anyMatch(d -> d.basicDeviceInfo.pluginInfo != null);
        });
    }

    @After
    public void tearDown() throws Exception {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        SignedInCloud.signOut();
        Hosts.CLOUD.setPlugin("HR-1", null, null);
    }

    private PluginUpdateActivity openUpdates() {
        ActivityController<PluginSettingActivity> settings = Robolectric.buildActivity(PluginSettingActivity.class).setup();
        settings.get().findViewById(R.id.rn_update).performClick();
        Intent update = shadowOf(settings.get()).getNextStartedActivity();
        settings.pause().stop().destroy();
        opened = Robolectric.buildActivity(PluginUpdateActivity.class, update).setup().visible();
        return (PluginUpdateActivity) opened.get();
    }

    @Test
    public void anOfferedPluginIsInstalledThenNoneIsOffered() throws Exception {
        PluginUpdateActivity screen = openUpdates();
        View list = screen.findViewById(R.id.layout_update_list);
        SignedInCloud.idle(10000, () -> list.getVisibility() == View.VISIBLE);
        RecyclerView plugins = screen.findViewById(R.id.plugin_list);
        assertEquals(1, plugins.getAdapter().getItemCount());
        plugins.getChildAt(0).findViewById(R.id.plugin_update).performClick();

        View none = screen.findViewById(R.id.layout_no_version);
        SignedInCloud.idle(10000, () -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, plugins.getAdapter().getItemCount());
        File installed = new File(cn.com.talletia.framework.data.utils.LocalRNPackagesKt.getRNPackageFolder(Hosts.PLUGIN), "app.json");
        assertEquals(1, new JSONObject(new String(Files.readAllBytes(installed.toPath()), StandardCharsets.UTF_8)).getInt("versionCode"));

        opened.pause().stop().destroy();
        PluginUpdateActivity again = openUpdates();
        View noneAgain = again.findViewById(R.id.layout_no_version);
        SignedInCloud.idle(10000, () -> noneAgain.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.layout_update_list).getVisibility());
    }

    /** A check that finds nothing to update after one that offered a plug-in offers none. */
    @Test
    public void aLaterCheckWithNothingToUpdateOffersNone() throws Exception {
        PluginUpdateActivity screen = openUpdates();
        View list = screen.findViewById(R.id.layout_update_list);
        SignedInCloud.idle(10000, () -> list.getVisibility() == View.VISIBLE);
        opened.pause().stop().destroy();

        // the router that used the plug-in leaves the account: the next check has no plug-in to ask the market about
        Hosts.CLOUD.removeDevice(Hosts.ACCOUNT, "OID-ROUTER-1");
        try {
            AppMainBackend.getInstance().getGuWangData(0, null);
            SignedInCloud.idle(10000, () -> AppMainBackend.getInstance().deviceListAll.getValue().stream()
                    .noneMatch(d -> d.basicDeviceInfo.pluginInfo != null));
            PluginUpdateActivity again = openUpdates();
            View none = again.findViewById(R.id.layout_no_version);
            SignedInCloud.idle(10000, () -> none.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, none.getVisibility());
            assertEquals(View.GONE, again.findViewById(R.id.layout_update_list).getVisibility());
        } finally {
            Hosts.CLOUD.addDevice(Hosts.ACCOUNT, "OID-ROUTER-1", "HR-1", "Home Router", 5);
        }
    }
}

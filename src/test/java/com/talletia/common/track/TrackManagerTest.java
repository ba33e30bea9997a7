/*
 * Turns usage tracking on through the cloud stub's "track_send_strategy" setting, signs in and
 * syncs the app settings. It then restarts TrackManager so it starts from the synced setting,
 * tracks one event, and waits until the stub records the upload. Teardown destroys the manager,
 * clears the setting and signs out, so later tests start with tracking off.
 */
package com.talletia.common.track;

import static com.talletia.smarthome.SignedInCloud.app;
import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;

import com.talletia.common.backend.dataSync.SettingInfoSyncManager;
import com.talletia.smarthome.SignedInCloud;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Usage tracking, opened by the cloud's "track_send_strategy" setting: a tracked event is uploaded to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {
    private static final String CODE = "appUserClickData.adDataInform";

    @After
    public void tearDown() throws Exception {
        if (TrackManager.getInstance() != null) {
            TrackManager.getInstance().destroy();
        }
        app().putSetting("track_send_strategy", null);
        SignedInCloud.signOut();
    }

    @Test
    public void aTrackedEventArrivesInTheCloud() throws Exception {
        app().putSetting("track_send_strategy", "{\"trackOpen\":true,\"minNum\":1}");
        String uid = SignedInCloud.signIn();
        SettingInfoSyncManager.getInstance().initAppSetting();
        // This waits up to five seconds for the synced setting, since TrackManager.init below
        // starts from it.
        idle(5000, () -> !SettingInfoSyncManager.getInstance().getSettingInfoValue("track_send_strategy").isEmpty());
        // started as the sign info of an account of the new home system starts it, its strategy the setting's
        if (TrackManager.getInstance() != null) {
            TrackManager.getInstance().destroy();
        }
        TrackManager.init(RuntimeEnvironment.getApplication());

        Map<String, String> click = new HashMap<>();
        click.put("uid", uid);
        click.put("adName", "spring sale");
        TrackManager.getInstance().trackEvent(CODE, click);
        idle(5000, () -> {
            try {
                // uploads may throw before any record exists; that counts as not yet arrived.
                return app().uploads(uid, CODE).length() > 0;
            } catch (Exception e) {
                return false;
            }
        });

        JSONArray records = app().uploads(uid, CODE);
        // Exactly one record is expected for this uid and code, carrying the event's own fields.
        assertEquals(1, records.length());
        assertEquals("spring sale", records.getJSONObject(0).getString("adName"));
    }
}

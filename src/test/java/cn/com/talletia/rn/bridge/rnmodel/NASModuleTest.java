package cn.com.talletia.rn.bridge.rnmodel;

import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.talletia.smarthome.nas.db.NasDatabaseManager;
import com.talletia.smarthome.nas.entity.TransferData;
import com.talletia.smarthome.nas.event.NasEvent;
import com.talletia.smarthome.nas.task.NASTaskManager;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.stubs.hosts.NasHost;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The NAS plug-in's transfers, called through its native module as the bridge calls it, against the NAS on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NASModuleTest {
    private static final String USER = "u-nas-1";
    private static final String DEVICE = "OID-GATEWAY-1"; // the router whose disk the NAS is, found in the LAN
    private static final String NAS_ACCOUNT = "nas1";
    private static final String PASSWORD = "nas-pw-1";

    private final NasHost nas = new NasHost();
    private final List<JSONObject> downloads = new CopyOnWriteArrayList<>();
    /** Counted down once the test has paused the second file; the first file's transfer waits for it. */
    private final CountDownLatch pauseTaken = new CountDownLatch(1);
    private NASModule module;

    /** Runs on the download task's thread as it posts; the first file's start holds there until the pause is taken. */
    @Subscribe
    public void onNasEvent(NasEvent event) throws Exception {
        if ("NASDownload".equals(event.type)) {
            JSONObject download = new JSONObject(event.message);
            downloads.add(download);
            if (download.optInt("status") == 1 && "fa".equals(download.optString("nasFileId"))) {
                pauseTaken.await(10, TimeUnit.SECONDS);
            }
        }
    }

    @After
    public void stopHosts() {
        pauseTaken.countDown();
        EventBus.getDefault().unregister(this);
        nas.stop();
        Hosts.stop();
    }

    /**
     * A download of two files, the second paused while the first is under way and then deleted: the first arrives,
     * the second never does. The pause is taken once the task has read its list and started the first file, and
     * before that file is fetched (so before the second could start).
     */
    @Test
    public void aDownloadRunsAgainstTheNasAndItsPausedFileIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Hosts.start(app);
        byte[] first = new byte[300_000];
        new Random(1).nextBytes(first);
        nas.addAccount(NAS_ACCOUNT, PASSWORD);
        nas.put(NAS_ACCOUNT, "photos/a.jpg", first);
        nas.put(NAS_ACCOUNT, "photos/b.jpg", new byte[] {1, 2, 3});
        nas.start();
        EventBus.getDefault().register(this);
        // the module as the app's package registers it with the bridge
        for (com.facebook.react.bridge.NativeModule registered
                : new cn.com.talletia.rn.bridge.rnpackage.ZTEPackage().createNativeModules(new BridgeReactContext(app))) {
            module = "NASModule".equals(registered.getName()) ? (NASModule) registered : module;
        }

        call("onUserChange", USER);
        call("onDeviceInfoChange", USER, "[{\"oid\":\"" + DEVICE + "\",\"nasAccount\":\"" + NAS_ACCOUNT
                + "\",\"connector\":{\"acckey\":\"ak-1\"}}]");
        NASTaskManager manager = NASTaskManager.getsInstance();
        idle(10000, () -> manager.nasLocalStateList.contains(DEVICE) && manager.taskList.isEmpty());
        assertTrue(manager.nasLocalStateList.contains(DEVICE));

        NasDatabaseManager db = NasDatabaseManager.getInstance();
        db.createTable(app, USER, DEVICE, NAS_ACCOUNT, "");
        call("downloadFiles", DEVICE, NAS_ACCOUNT, NAS_ACCOUNT, PASSWORD, false,
                JavaOnlyArray.of(file("a.jpg", "fa"), file("b.jpg", "fb")));
        idle(10000, () -> started("fa"));
        assertTrue(started("fa"));
        TransferData second = pending(db).get(1);
        assertEquals("b.jpg", second.nasfileName);
        JavaOnlyMap paused = file("b.jpg", "fb");
        paused.putInt("_id", second._id);
        call("pauseFiles", DEVICE, NAS_ACCOUNT, "Download", JavaOnlyArray.of(paused), false);
        manager.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        pauseTaken.countDown();

        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "image");
        idle(20000, () -> arrived("fa") && manager.taskList.isEmpty());
        assertTrue(arrived("fa"));
        assertArrayEquals(first, Files.readAllBytes(new File(downloaded, "a.jpg").toPath()));
        assertFalse(new File(downloaded, "b.jpg").exists());
        assertTrue(pending(db).isEmpty());

        // deleted, the paused file is gone from the list: resuming all the downloads finds nothing to fetch
        call("deleteFiles", DEVICE, NAS_ACCOUNT, "Download", JavaOnlyArray.of(paused), false);
        call("resumeFiles", DEVICE, NAS_ACCOUNT, NAS_ACCOUNT, PASSWORD, "Download", null, true);
        manager.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        idle(10000, manager.taskList::isEmpty);
        assertTrue(pending(db).isEmpty());
        assertFalse(new File(downloaded, "b.jpg").exists());
    }

    private boolean arrived(String nasFileId) {
        return downloads.stream().anyMatch(e -> e.optInt("status") == 4 && nasFileId.equals(e.optString("nasFileId")));
    }

    private boolean started(String nasFileId) {
        return downloads.stream().anyMatch(e -> e.optInt("status") == 1 && nasFileId.equals(e.optString("nasFileId")));
    }

    private static List<TransferData> pending(NasDatabaseManager db) {
        return db.getTransferData("Download", USER, DEVICE, NAS_ACCOUNT, 10, null, null);
    }

    /** A file of the NAS as the plug-in lists it (TransferData's keys). */
    private static JavaOnlyMap file(String name, String id) {
        return JavaOnlyMap.of("nasfileName", name, "nasFileId", id, "nasFilePath", "photos/" + name,
                "fileType", "image/jpeg", "nasIp", "127.0.0.1");
    }

    /** Calls the module's method of that name, as the bridge finds it (a @ReactMethod). */
    private void call(String name, Object... args) throws Exception {
        for (Method method : NASModule.class.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                method.invoke(module, args);
                return;
            }
        }
        fail("no @ReactMethod " + name);
    }
}

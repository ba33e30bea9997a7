package cn.com.talletia.app.ztelogupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.com.talletia.app.base.logger.MFLog;
import cn.com.talletia.app.base.logger.http.LogHttpManager;
import cn.com.talletia.app.base.logger.model.LogFile;

import com.sun.net.httpserver.HttpServer;
import com.talletia.smarthome.SmartLifeApp;
import com.talletia.stubs.hosts.LogHost;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A sandbox of its own (the instrumented class only sets it apart): the crash handler is one a process and keeps the
 * Application whose start installed it, so that Application is this test's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.com.talletia.app.ztelogupload.URLConstantsKt")
public class CrashReportTest {
    private final LogHost log = new LogHost();

    @After
    public void tearDown() {
        log.stop();
    }

    /**
     * A thread of the app that crashes leaves its report; the upload that the start queued (run once the main thread
     * turns) sends it to the log server and drops it.
     */
    @Test
    public void aCrashIsReportedAndUploadedOnceTheStartIsDone() throws Exception {
        SmartLifeApp app = (SmartLifeApp) RuntimeEnvironment.getApplication();
        log.start(0);
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("key_log_url", log.getBaseUrl()).commit();

        // the crash handler that the start installed ends the process after the report: this JVM stays
        SecurityManager kept = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("the lamp list is gone");
            });
            crashing.start();
            crashing.join();
        } finally {
            System.setSecurityManager(kept);
        }
        File[] reports = new File(LogFile.INSTANCE.getCrashLogFileDir(app)).listFiles();
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("IllegalStateException: the lamp list is gone"));

        for (int i = 0; i < 200 && (log.getUploads().isEmpty() || reports[0].exists()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, log.getUploads().size());
        LogHost.Upload upload = log.getUploads().get(0);
        assertEquals(reports[0].getName(), upload.fileName);
        assertEquals(report, upload.text);
        assertEquals("android", upload.params.get("loginFrom"));
        assertFalse("an uploaded report is dropped", reports[0].exists());
    }

    /** Reports that earlier runs left on the phone are all sent at the start, each dropped once the server has it. */
    @Test
    @Config(instrumentedPackages = "cn.com.talletia.app.ztelogupload.LogUploadManager")
    public void everyReportLeftOnThePhoneIsUploadedAtTheStart() throws Exception {
        SmartLifeApp app = (SmartLifeApp) RuntimeEnvironment.getApplication();
        log.start(0);
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("key_log_url", log.getBaseUrl()).commit();
        File dir = new File(LogFile.INSTANCE.getCrashLogFileDir(app));
        dir.mkdirs();
        File first = new File(dir, "crash_1.log");
        File second = new File(dir, "crash_2.log");
        Files.write(first.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "second".getBytes(StandardCharsets.UTF_8));

        for (int i = 0; i < 200 && (first.exists() || second.exists()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, log.getUploads().size());
        assertFalse(first.exists());
        assertFalse(second.exists());
    }

    /** A log package that doesn't reach the log server leaves the crash reports on the phone for a later upload. */
    @Test
    @Config(instrumentedPackages = "cn.com.talletia.app.base.logger.model.LogTaskHelper")
    public void crashReportsStayWhenTheLogPackageIsNotSent() throws Exception {
        SmartLifeApp app = (SmartLifeApp) RuntimeEnvironment.getApplication();
        log.start(0);
        String gone = log.getBaseUrl();
        log.stop();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("key_log_url", gone).commit();
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(LogFile.INSTANCE.getCrashLogFileDir(app));
        dir.mkdirs();
        File report = new File(dir, "crash_4.log");
        Files.write(report.toPath(), "fourth".getBytes(StandardCharsets.UTF_8));
        File zip = new File(app.getCacheDir(), "logs.zip");
        Files.write(zip.toPath(), "logs".getBytes(StandardCharsets.UTF_8));

        Throwable[] failed = {null};
        LogHttpManager.Companion.getInstance(MFLog.INSTANCE.getConfig()).uploadLogToICenter("1.0", zip, null,
                () -> Unit.INSTANCE, e -> {
                    failed[0] = e;
                    return Unit.INSTANCE;
                });
        for (int i = 0; i < 200 && failed[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(failed[0]);
        assertTrue("a report that wasn't sent stays", report.exists());
    }

    /**
     * A report sent with its progress follows the log server's temporary redirect: the body goes whole to the
     * request that the redirect makes, and the progress ends at the report's size.
     */
    @Test
    @Config(instrumentedPackages = "cn.com.talletia.app.base.logger.http.ProgressRequestBody")
    public void aReportSentWithItsProgressFollowsARedirect() throws Exception {
        SmartLifeApp app = (SmartLifeApp) RuntimeEnvironment.getApplication();
        log.start(0);
        HttpServer moved = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        moved.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().add("Location", log.getBaseUrl() + exchange.getRequestURI().toString().substring(1));
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
        });
        moved.start();
        try {
            URLConstantsKt.setBASE_URL("http://127.0.0.1:" + moved.getAddress().getPort() + "/");
            File report = new File(app.getCacheDir(), "crash_3.log");
            Files.write(report.toPath(), "third".getBytes(StandardCharsets.UTF_8));
            List<Long> sent = new CopyOnWriteArrayList<>();
            assertTrue(LogUploadManager.Companion.getInstance(MFLog.INSTANCE.getConfig())
                    .uploadCrashLog(report, Collections.singletonMap("loginFrom", "android"), (total, bytes) -> {
                        sent.add(bytes);
                        return Unit.INSTANCE;
                    }).blockingGet());
            assertEquals("third", log.getUploads().get(0).text);
            assertEquals(Long.valueOf(report.length()), sent.get(sent.size() - 1));
        } finally {
            moved.stop(0);
        }
    }
}

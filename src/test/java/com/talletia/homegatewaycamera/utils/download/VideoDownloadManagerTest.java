/*
 * Drives the shared VideoDownloadManager against a JDK HttpServer on a free loopback port. Each
 * test queues a VideoDownloadBean, polls until its stream id leaves the manager, and checks the
 * file on disk. One test serves the full body and expects the bytes saved and the downloading
 * count back to 0. The other announces twice the length it sends and expects no file left. Because
 * getInstance returns one shared manager, each test uses its own stream id.
 */
package com.talletia.homegatewaycamera.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.videolan.libijk.VideoDownloadBean;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoDownloadManagerTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void aQueuedVideoIsSavedOnce_andLeavesTheCountWhenDone() throws Exception {
        final byte[] video = "mp4-bytes-of-the-recording".getBytes(StandardCharsets.US_ASCII);
        // Port 0 lets the system pick a free port, read back through getAddress when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.start();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved/v.mp4");
        target.getParentFile().mkdirs();
        VideoDownloadBean bean = new VideoDownloadBean();
        bean.setStream("stream-1");
        bean.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4");
        bean.setDownloadFilePath(target.getAbsolutePath());
        VideoDownloadManager manager = VideoDownloadManager.getInstance();

        manager.download(bean);
        // Checked right after download returns, so the stream must be registered before the
        // transfer finishes.
        assertTrue(manager.isExist("stream-1"));
        assertEquals(1, manager.getDownloadingNum());

        // Waits up to 400 × 50 ms = 20 s, idling the main looper each round so work posted to it
        // runs under Robolectric.
        for (int i = 0; i < 400 && manager.isExist("stream-1"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(manager.isExist("stream-1"));
        assertEquals(0, manager.getDownloadingNum());
        assertArrayEquals(video, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aVideoCutOffOnTheWayLeavesNoFile() throws Exception {
        final byte[] video = "mp4-bytes-of-the-recording".getBytes(StandardCharsets.US_ASCII);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length * 2); // the connection drops half way
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.start();
        // A file name and stream id distinct from the other test, since the manager and the cache
        // folder are shared.
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved/cut.mp4");
        target.getParentFile().mkdirs();
        VideoDownloadBean bean = new VideoDownloadBean();
        bean.setStream("stream-2");
        bean.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4");
        bean.setDownloadFilePath(target.getAbsolutePath());
        VideoDownloadManager manager = VideoDownloadManager.getInstance();

        manager.download(bean);
        for (int i = 0; i < 400 && manager.isExist("stream-2"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(manager.isExist("stream-2"));
        // The announced length is 52 bytes but only 26 arrive, so the download ends short and the
        // partial file is expected to be gone.
        assertFalse(target.exists());
    }
}

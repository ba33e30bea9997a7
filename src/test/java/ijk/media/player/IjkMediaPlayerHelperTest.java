/*
 * Checks which options IjkMediaPlayerHelper.init writes to a player for a given kind of video. A
 * Recorder subclass overrides both setOption overloads and records every value by name, so a test
 * reads either the last value written or the full list. Kind 1 is tested with and without the
 * boolean argument, and 53 with a download name. Kind 2 uses the helper's own live play params,
 * whose play command is set before init.
 */
package ijk.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.talletia.app.base.ui.BaseApp;
import ijk.media.player.playparams.QiNiuLivePlayParams;

/** The player options that the camera screens' helper sets for each kind of video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class IjkMediaPlayerHelperTest {
    /** A player that keeps every option it is given, in order, by name. */
    static class Recorder extends IjkMediaPlayer {
        /**
         * Each name maps to its values in call order; longs are boxed as Long, so the assertions
         * compare with 1L, not 1.
         */
        final Map<String, List<Object>> set = new HashMap<>();

        @Override
        public void setOption(int category, String name, long value) {
            // A name set twice keeps both values; last returns the later one.
            set.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        @Override
        public void setOption(int category, String name, String value) {
            set.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        Object last(String name) {
            List<Object> values = set.get(name);
            // Null means the option was never set, which is how a missing async-rtsp is told apart
            // from 0.
            return values == null ? null : values.get(values.size() - 1);
        }
    }

    @Test
    public void aLiveVtcpStreamGoesOverRtspWithTheCaCopiedToAFile() {
        Recorder player = new Recorder();
        new IjkMediaPlayerHelper().init(player, 1);
        assertEquals("rtsp", player.last("iformat"));
        assertEquals("tcp", player.last("rtsp_transport"));
        assertEquals(1L, player.last("my-rtsp-live"));
        assertEquals(1L, player.last("async-rtsp"));
        assertEquals(0L, player.last("rtsp-options"));
        // The CA option is a file path; a non-empty file there shows the certificate was written
        // out.
        assertTrue(new File((String) player.last("ca_file")).length() > 0);
    }

    @Test
    public void theThreeArgumentInitLeavesAsyncRtspOffAndADownloadNameProbesDeep() {
        Recorder plain = new Recorder();
        new IjkMediaPlayerHelper().init(plain, 1, false);
        // With the boolean overload, async-rtsp is not written at all, rather than written as 0.
        assertNull(plain.last("async-rtsp"));

        Recorder download = new Recorder();
        new IjkMediaPlayerHelper().init(download, 53, "clip.mp4");
        assertEquals("clip.mp4", download.last("rtsp-video-download-name"));
        // 10 * 1024 * 1024 = 10485760 bytes, compared as a long.
        assertEquals(10L * 1024 * 1024, download.last("probesize"));
        assertEquals(1L, download.last("rtsp-es-video"));
    }

    @Test
    public void qiniuPlayCommandsAreParsedOncePerDevice() {
        IjkMediaPlayerHelper helper = new IjkMediaPlayerHelper();
        QiNiuLivePlayParams params = helper.getQiNiuLivePlayParams();
        params.setDevId("cam1");
        params.setTransport("UDP");
        params.setPlayCmd("OPTIONS, SETUP");
        Recorder first = new Recorder();
        helper.init(first, 2);
        // "UDP" is written lower-cased as the transport.
        assertEquals("udp", first.last("rtsp_transport"));
        // Each comma-separated command becomes its own "rtsp-playcmd" value, lower-cased with an
        // "rtsp-" prefix, kept in order.
        assertEquals(List.of("rtsp-options", "rtsp-setup"), first.set.get("rtsp-playcmd"));

        params.setPlayCmd("PLAY");
        Recorder again = new Recorder();
        helper.init(again, 2);
        // The second init still writes the first commands, so the parse is kept for device "cam1"
        // and the later "PLAY" is not read.
        assertEquals(List.of("rtsp-options", "rtsp-setup"), again.set.get("rtsp-playcmd"));
    }
}

package cn.com.talletia.rn.bridge.rnview.sl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Application;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;
import cn.com.talletia.rn.bridge.rnservice.sl.IJKPlayerViewService;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera plug-ins' video views, driven as the bridge drives them. */
@RunWith(RobolectricTestRunner.class)
public class IJKPlayerViewsTest {
    private IJKPlayerView single;
    private IJKMultiPlayerView multi;

    @After
    public void dropViews() {
        if (single != null) {
            single.removeIJKVideoView();
        }
        if (multi != null) {
            multi.removeIJKVideoView();
        }
    }

    /** Talk asked for on a view that has no video yet is answered "failed", each time it is asked. */
    @Test
    public void talkBeforeTheVideoStartsIsAnsweredFailedEachTime() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext react = new BridgeReactContext(app);
        single = new IJKPlayerView(new ThemedReactContext(react, app));
        IOTCameraIJKModule module = new IOTCameraIJKModule(react);
        List<Object> answers = new ArrayList<>();

        module.openRealTimeSpeech(false, args -> answers.add(args[0]));
        module.openRealTimeSpeech(false, args -> answers.add(args[0]));

        assertEquals(Arrays.asList(0, 0), answers);
        assertFalse(IJKPlayerViewService.getInstance().getCameraIJKMediaService().isRealTimeSpeechOpen());
    }

    /** Of two video views, the older one is dropped: leaving the host still tears down the one on screen. */
    @Test
    public void leavingTheHostTearsDownTheViewLeftAfterAnOlderOneIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext react = new BridgeReactContext(app);
        ThemedReactContext themed = new ThemedReactContext(react, app);
        IJKReactVideo manager = new IJKReactVideo();
        IJKPlayerView older = manager.createViewInstance(themed);
        single = manager.createViewInstance(themed);

        manager.onDropViewInstance(older);
        react.onHostDestroy();

        assertNotSame(single, IJKPlayerViewService.getInstance().getView());
    }

    /** A stored cloud video (a video key with its file key), which the multi-camera view has no player for, is not
     * reported playing. */
    @Test
    public void aCloudVideoOnTheMultiCameraViewIsNotReportedPlaying() {
        Application app = RuntimeEnvironment.getApplication();
        multi = new IJKMultiPlayerView(new ThemedReactContext(new BridgeReactContext(app), app));

        multi.vStart("1", "", "cloud", "file-1", "{\"url\":\"https://127.0.0.1/v.m3u8\"}");

        assertFalse(multi.getCameraIJKMultiMediaService().videoIsPlaying());
    }
}

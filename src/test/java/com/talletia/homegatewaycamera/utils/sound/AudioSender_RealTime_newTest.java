package com.talletia.homegatewaycamera.utils.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ijk.media.player.IjkMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.videolan.libijk.ReverseAudioInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioSender_RealTime_newTest {

    @Test
    public void talkStoppedWhileNoVoiceCameEndsItsSending() throws Exception {
        AudioSender_RealTime_new talk = new AudioSender_RealTime_new(RuntimeEnvironment.getApplication(),
                new ReverseAudioInfo(), 8000, new IjkMediaPlayer());
        // the stream's sound played and stopped: no more voice frames come
        talk.startPlayVlcAudio();
        talk.stopPlayVlcAudio();
        awaitTalkThread(null);
        talk.startRecord();
        awaitTalkThread(Thread.State.WAITING);

        talk.stopRecord();
        awaitTalkThread(null);

        assertNull(talkThread());
    }

    /** Waits (at most 5 s) until the talk's running thread is in state, or with null until none runs. */
    private static void awaitTalkThread(Thread.State state) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Thread thread = talkThread();
            if (thread == null ? state == null : thread.getState() == state) {
                return;
            }
            Thread.sleep(20);
        }
        Thread thread = talkThread();
        assertEquals(state, thread == null ? null : thread.getState());
    }

    /** A thread that runs one of the talk's loops, or null. */
    private static Thread talkThread() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().startsWith(AudioSender_RealTime_new.class.getName() + "$")) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }
}

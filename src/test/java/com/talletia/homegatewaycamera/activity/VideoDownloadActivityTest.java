package com.talletia.homegatewaycamera.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoDownloadActivityTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theDownloadedPageListsTheSavedVideos_theOtherOnlyThoseBeingFetched() throws Exception {
        File dir = new File(VideoDownloadManager.downloadDir);
        dir.mkdirs();
        new File(dir, "cam-20240315.mp4").createNewFile();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloadActivity.class);
        intent.putExtra("isDownloadedPage", true);
        opened.add(Robolectric.buildActivity(VideoDownloadActivity.class, intent).setup());
        VideoDownloadActivity done = (VideoDownloadActivity) opened.get(0).get();
        ListView list = done.findViewById(R.id.video_download_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("cam-20240315.mp4", list.getAdapter().getItem(0));

        intent.putExtra("isDownloadedPage", false);
        opened.add(Robolectric.buildActivity(VideoDownloadActivity.class, intent).setup());
        VideoDownloadActivity fetching = (VideoDownloadActivity) opened.get(1).get();
        assertEquals(0, ((ListView) fetching.findViewById(R.id.video_download_list)).getAdapter().getCount());
    }
}

/*
 * Opens the download screen twice from one intent whose isDownloadedPage flag decides which list
 * it shows. The saved page is expected to list the files in VideoDownloadManager's download folder
 * by name. The other page lists only downloads in progress, and none are queued here.
 */
package com.talletia.homegatewaycamera.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadManager;
import com.talletia.test.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoDownloadActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theDownloadedPageListsTheSavedVideos_theOtherOnlyThoseBeingFetched() throws Exception {
        // The count of 1 below assumes this folder holds no other files when the test starts;
        // mkdirs creates it when it is not there yet.
        File dir = new File(VideoDownloadManager.downloadDir);
        dir.mkdirs();
        new File(dir, "cam-20240315.mp4").createNewFile();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloadActivity.class);
        intent.putExtra("isDownloadedPage", true);
        VideoDownloadActivity done = screens.open(Robolectric.buildActivity(VideoDownloadActivity.class, intent));
        ListView list = done.findViewById(R.id.video_download_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("cam-20240315.mp4", list.getAdapter().getItem(0));

        // The flag is overwritten on the same intent, so the second screen differs from the first
        // only in this extra.
        intent.putExtra("isDownloadedPage", false);
        VideoDownloadActivity fetching = screens.open(Robolectric.buildActivity(VideoDownloadActivity.class, intent));
        assertEquals(0, ((ListView) fetching.findViewById(R.id.video_download_list)).getAdapter().getCount());
    }
}

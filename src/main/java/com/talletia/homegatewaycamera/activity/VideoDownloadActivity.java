/*
 * Lists the names of finished or still-running video downloads, with a message when there are
 * none. onCreate reads the mode from the intent, builds the list adapter, hands its main-thread
 * handler to the download manager and fills the list once. From then on any message to that
 * handler runs refresh, which rebuilds the whole list. onDestroy sets the manager's handler back
 * to null.
 */
package com.talletia.homegatewaycamera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The videos saved to the phone: with "isDownloadedPage" true the files in the download folder,
 * else the ones still being fetched, refreshed each time the download manager tells of a change.
 */
public class VideoDownloadActivity extends AppCompatActivity {
    private boolean downloadedPage;
    private ArrayAdapter<String> adapter;
    private TextView empty;

    /**
     * Bound to the main looper, so refresh touches the views on the UI thread whichever thread
     * sends the message; the message's content is ignored and any message means reload.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download);
        // With no extra the screen defaults to true and lists the finished downloads.
        downloadedPage = getIntent().getBooleanExtra("isDownloadedPage", true);
        setTitle(downloadedPage ? R.string.video_download_downloaded : R.string.video_download_downloading);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.video_download_list)).setAdapter(adapter);
        empty = findViewById(R.id.video_download_empty);
        VideoDownloadManager.getInstance().setUiHandler(handler);
        refresh();
    }

    private void refresh() {
        List<String> names = new ArrayList<>();
        if (downloadedPage) {
            // File.list gives null when the folder is missing or can't be read; the check turns
            // that into an empty list.
            String[] files = new File(VideoDownloadManager.downloadDir).list();
            if (files != null) {
                names.addAll(Arrays.asList(files));
            }
        } else {
            names.addAll(VideoDownloadManager.getInstance().getDownloadingFiles());
        }
        // Clearing and then adding everything means each refresh replaces the list rather than
        // appending to it.
        adapter.clear();
        adapter.addAll(names);
        // The empty message shows only when nothing is listed; otherwise an empty string hides it.
        empty.setText(names.isEmpty() ? getString(R.string.video_download_none) : "");
    }

    @Override
    protected void onDestroy() {
        VideoDownloadManager.getInstance().setUiHandler(null);
        super.onDestroy();
    }
}

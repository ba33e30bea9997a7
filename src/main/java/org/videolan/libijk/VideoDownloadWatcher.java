package org.videolan.libijk;

/** Hears the state of a download or transcode task as it changes. */
public interface VideoDownloadWatcher {
    void downloadState(VideoDownloadBean data);
}

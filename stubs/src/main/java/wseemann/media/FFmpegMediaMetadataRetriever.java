package wseemann.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/*
 * Stand-in for the FFmpeg metadata retriever (native FFmpeg, not served): the platform's MediaMetadataRetriever does
 * the work, a frame of a local video scaled to a size; a time below 0 takes the frame the file itself shows first.
 */
public class FFmpegMediaMetadataRetriever {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void mySetDataSource(String path) {
        retriever.setDataSource(path);
    }

    public Bitmap getScaledFrameAtTime(long timeUs, int width, int height) {
        return retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}

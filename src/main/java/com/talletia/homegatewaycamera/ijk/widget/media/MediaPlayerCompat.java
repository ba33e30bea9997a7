package com.talletia.homegatewaycamera.ijk.widget.media;

import ijk.media.player.IMediaPlayer;
import ijk.media.player.IjkMediaPlayer;

/**
 * Track selection, which only the ijk player offers: on any other player, or none, selecting
 * does nothing and the selected track is -1.
 */
public class MediaPlayerCompat {

    public static void selectTrack(IMediaPlayer mp, int stream) {
        if (mp instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mp).selectTrack(stream);
        }
    }

    public static void deselectTrack(IMediaPlayer mp, int stream) {
        if (mp instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mp).deselectTrack(stream);
        }
    }

    public static int getSelectedTrack(IMediaPlayer mp, int trackType) {
        if (mp instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) mp).getSelectedTrack(trackType);
        }
        return -1;
    }
}

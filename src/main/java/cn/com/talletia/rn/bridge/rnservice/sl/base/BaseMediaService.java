/*
 * Declares the playback state shared by IJK media services, held in volatile public fields so that
 * a write on one thread is visible to reads on others, and requires subclasses to implement
 * stopping the video.
 */
package cn.com.talletia.rn.bridge.rnservice.sl.base;

import ijk.media.player.IjkMediaPlayer;

public abstract class BaseMediaService {
    public static final String EVENT_GET_PLAYER_NET_INFO = "getPlayerNetInfo";
    public static final String OFFLINE = "offline";

    public volatile boolean videoIsStopped;
    public volatile int appStatus;
    public volatile boolean videoIsPlaying;
    public volatile String viewId;
    public volatile IjkMediaPlayer ijkMediaPlayer;
    public volatile Runnable playVideoTask;

    public BaseMediaService() {
    }

    public abstract void stopIJKVideo();
}

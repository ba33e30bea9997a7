/*
 * Forwards download-playback state events to at most one registered DownloaderStatusListener.
 * Player code calls the player* methods, and each one hands off to a single private caller. The
 * caller reads its listener once and calls it only if the listener is not null, so events raised
 * while nothing is registered are dropped. registerListener replaces any earlier listener and sets
 * a flag that callers can read through isListenerRegister.
 */
package ijk.media.player;

/**
 * 录播的监听器，包含下载状态的监听（onDownloading）。
 * 实现方式与IjkMediaPlayerStatusHelper一致
 */
public class IjkMediaPlayerDownloadStatusHelper {
    public interface DownloaderStatusListener {
        void onComplete();

        void onDownloading();

        void onError(int error);

        void onPause();

        void onPrepared();

        void onPreparing();

        void onSeekComplete();

        void onStop();
    }

    /**
     * The private constructor means only the outer helper creates this, through its one final
     * field.
     */
    public static class MediaPlayerDownloaderStatusCaller {
        private DownloaderStatusListener listener;

        private MediaPlayerDownloaderStatusCaller() {
        }

        public void complete() {
            // Reads the field once into a local, so the null check and the callback use the same
            // reference.
            DownloaderStatusListener listener = this.listener;
            if (listener != null)
                listener.onComplete();
        }

        public void downloading() {
            DownloaderStatusListener listener = this.listener;
            if (listener != null)
                listener.onDownloading();
        }

        public void error(int error) {
            DownloaderStatusListener listener = this.listener;
            if (listener != null)
                listener.onError(error);
        }

        public void pause() {
            DownloaderStatusListener listener = this.listener;
            if (listener != null)
                listener.onPause();
        }

        public void prepared() {
            DownloaderStatusListener listener = this.listener;
            if (listener != null)
                listener.onPrepared();
        }

        public void preparing() {
            DownloaderStatusListener listener = this.listener;
            if (listener != null)
                listener.onPreparing();
        }

        public void registerListener(DownloaderStatusListener listener) {
            // Replaces any earlier listener without notifying it.
            this.listener = listener;
        }

        public void seekComplete() {
            DownloaderStatusListener listener = this.listener;
            if (listener != null)
                listener.onSeekComplete();
        }

        public void stop() {
            DownloaderStatusListener listener = this.listener;
            if (listener != null)
                listener.onStop();
        }

        public void unRegisterListener() {
            listener = null;
        }
    }

    private final MediaPlayerDownloaderStatusCaller caller = new MediaPlayerDownloaderStatusCaller();

    /**
     * 是否已经注册过监听器
     */
    private boolean isListenerRegister;

    private void setListenerRegister(boolean listenerRegister) {
        isListenerRegister = listenerRegister;
    }

    public boolean isListenerRegister() {
        return isListenerRegister;
    }

    public void playerComplete() {
        caller.complete();
    }

    public void playerDownloading() {
        caller.downloading();
    }

    public void playerError(int error) {
        caller.error(error);
    }

    public void playerPause() {
        caller.pause();
    }

    public void playerPrepared() {
        caller.prepared();
    }

    public void playerPreparing() {
        caller.preparing();
    }

    public void playerSeekComplete() {
        caller.seekComplete();
    }

    public void playerStop() {
        caller.stop();
    }

    /**
     * 注册播放监听器<br/>
     * {@link #unRegisterListener()}
     *
     * @param listener 播放监听器
     */
    public synchronized void registerListener(DownloaderStatusListener listener) {
        // The flag becomes true even when the listener is null, so isListenerRegister can report
        // true while events are still dropped.
        setListenerRegister(true);
        caller.registerListener(listener);
    }

    /**
     * 注销播放监听器<br/>
     * {@link #registerListener(DownloaderStatusListener)}
     */
    public synchronized void unRegisterListener() {
        // Clears both the flag and the listener, so later events go nowhere until another listener
        // is registered.
        setListenerRegister(false);
        caller.unRegisterListener();
    }
}

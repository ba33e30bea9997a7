/*
 * Forwards player state events to one registered PlayerStatusListener, and also supports two
 * one-shot listeners that wait for playback to start. Player code calls the player* methods. Each
 * one forwards to a private caller, which reads its listener once and skips the call when it is
 * null. playerPlaying also fires the sound-wait and real-time-speech-wait listeners, if set, and
 * clears each one, so each fires at most once per registration. Register and unregister are
 * synchronized and keep the isListenerRegister flag in step. The wait listeners are plain fields
 * outside that locking.
 */
package ijk.media.player;

/**
 * 通过监听器分发播放器的状态回调，并提供getter方法，供外部判断是否已经注册过监听器
 */
public class IjkMediaPlayerStatusHelper {

    /**
     * One-shot callback used by the sound-wait and real-time-speech-wait slots, which
     * playerPlaying fires once and then clears.
     */
    public interface PlayerOnPlayingListener {
        void onPlaying();
    }

    public interface PlayerStatusListener {
        void onComplete();

        void onESVideoCompete();

        void onESVideoStoppedByNull();

        void onError(int error);

        void onIdle();

        void onPause();

        void onPlaying();

        void onPrepared();

        void onPreparing();

        void onRenderComplete();

        void onSeekComplete();

        void onSeekRenderComplete();

        void onStop(boolean force);
    }

    /**
     * The private constructor means only the outer helper creates this. It holds at most one
     * listener, and a new registration replaces the old one.
     */
    public static class MediaPlayerStatusCaller {
        private PlayerStatusListener listener;

        private MediaPlayerStatusCaller() {
        }

        public void complete() {
            // Reads the field once into a local, so the null check and the callback use the same
            // reference.
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onComplete();
        }

        public void error(int error) {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onError(error);
        }

        public void esVideoComplete() {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onESVideoCompete();
        }

        public void esVideoStoppedByNull() {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onESVideoStoppedByNull();
        }

        public void idle() {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onIdle();
        }

        public void pause() {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onPause();
        }

        public void playing() {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onPlaying();
        }

        public void prepared() {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onPrepared();
        }

        public void preparing() {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onPreparing();
        }

        public void registerListener(PlayerStatusListener listener) {
            this.listener = listener;
        }

        public void renderComplete() {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onRenderComplete();
        }

        public void seekComplete() {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onSeekComplete();
        }

        public void seekRenderComplete() {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onSeekRenderComplete();
        }

        public void stop(boolean force) {
            PlayerStatusListener listener = this.listener;
            if (listener != null)
                listener.onStop(force);
        }

        public void unRegisterListener() {
            listener = null;
        }
    }

    /**
     * Created once and shared by all player* methods and by register/unregister.
     */
    private final MediaPlayerStatusCaller mediaPlayerStatusCaller = new MediaPlayerStatusCaller();

    /**
     * 是否已经注册过监听器
     */
    private boolean isListenerRegister;
    /**
     * 实时对讲等待播放的监听器
     */
    private PlayerOnPlayingListener realTimeSpeechWaitPlayingListener;
    /**
     * 等待音频播放的播放监听器
     */
    private PlayerOnPlayingListener soundWaitPlayingListener;

    private void setListenerRegister(boolean listenerRegister) {
        isListenerRegister = listenerRegister;
    }

    /**
     * 取消实时对讲等待播放的监听器<br/>
     * {@link #realTimeSpeechWaitForPlaying(PlayerOnPlayingListener)}
     */
    public void cancelRealTimeSpeechWait() {
        // Clearing the slot means the next playerPlaying will not call this listener.
        if (realTimeSpeechWaitPlayingListener != null) {
            realTimeSpeechWaitPlayingListener = null;
        }
    }

    /**
     * 取消音频播放的监听器<br/>
     * {@link #soundWaitForPlaying(PlayerOnPlayingListener)}
     */
    public void cancelSoundWait() {
        if (soundWaitPlayingListener != null) {
            soundWaitPlayingListener = null;
        }
    }

    public boolean isListenerRegister() {
        return isListenerRegister;
    }

    public void playerComplete() {
        mediaPlayerStatusCaller.complete();
    }

    public void playerError(int error) {
        mediaPlayerStatusCaller.error(error);
    }

    public void playerIdle() {
        mediaPlayerStatusCaller.idle();
    }

    public void playerPause() {
        mediaPlayerStatusCaller.pause();
    }

    /**
     * 播放器开始播放的回调，同时回调并清除等待播放的监听器<br/>
     * {@link #soundWaitForPlaying(PlayerOnPlayingListener)}<br/>
     * {@link #realTimeSpeechWaitForPlaying(PlayerOnPlayingListener)}
     */
    public void playerPlaying() {
        // The main listener is called first, then the sound-wait listener, then the speech-wait
        // listener. Each wait slot is set to null only after its onPlaying returns, so a new wait
        // listener set from inside that callback is cleared as well.
        mediaPlayerStatusCaller.playing();
        PlayerOnPlayingListener soundWaitPlayingListener = this.soundWaitPlayingListener;
        if (soundWaitPlayingListener != null) {
            soundWaitPlayingListener.onPlaying();
            this.soundWaitPlayingListener = null;
        }
        PlayerOnPlayingListener realTimeSpeechWaitPlayingListener = this.realTimeSpeechWaitPlayingListener;
        if (realTimeSpeechWaitPlayingListener != null) {
            realTimeSpeechWaitPlayingListener.onPlaying();
            this.realTimeSpeechWaitPlayingListener = null;
        }
    }

    public void playerPrepared() {
        mediaPlayerStatusCaller.prepared();
    }

    public void playerPreparing() {
        mediaPlayerStatusCaller.preparing();
    }

    public void playerRenderComplete() {
        mediaPlayerStatusCaller.renderComplete();
    }

    public void playerSeekComplete() {
        mediaPlayerStatusCaller.seekComplete();
    }

    /**
     * seek完成后渲染完成
     */
    public void playerSeekRenderComplete() {
        mediaPlayerStatusCaller.seekRenderComplete();
    }

    public void playerStop(boolean force) {
        mediaPlayerStatusCaller.stop(force);
    }

    /**
     * Forwards to esVideoComplete, which calls onESVideoCompete on the registered listener.
     */
    public void playerTimeAxisESVideoComplete() {
        mediaPlayerStatusCaller.esVideoComplete();
    }

    /**
     * Forwards to esVideoStoppedByNull, which calls onESVideoStoppedByNull on the registered
     * listener.
     */
    public void playerTimeAxisESVideoStoppedByNull() {
        mediaPlayerStatusCaller.esVideoStoppedByNull();
    }

    /**
     * 设置实时对讲等待播放的监听器，开始播放后回调一次<br/>
     * {@link #playerPlaying()}
     */
    public void realTimeSpeechWaitForPlaying(PlayerOnPlayingListener listener) {
        // Replaces any listener already waiting in this slot. Passing null has the same effect as
        // cancelRealTimeSpeechWait.
        this.realTimeSpeechWaitPlayingListener = listener;
    }

    /**
     * 注册播放监听器<br/>
     * {@link #unRegisterListener()}
     *
     * @param listener 播放监听器
     */
    public synchronized void registerListener(PlayerStatusListener listener) {
        // The flag becomes true even when the listener is null, while events are still dropped.
        setListenerRegister(true);
        mediaPlayerStatusCaller.registerListener(listener);
    }

    /**
     * 设置等待音频播放的监听器，开始播放后回调一次<br/>
     * {@link #playerPlaying()}
     */
    public void soundWaitForPlaying(PlayerOnPlayingListener listener) {
        // Replaces any listener already waiting in this slot. Passing null has the same effect as
        // cancelSoundWait.
        this.soundWaitPlayingListener = listener;
    }

    /**
     * 注销播放监听器<br/>
     * {@link #registerListener(PlayerStatusListener)}
     */
    public synchronized void unRegisterListener() {
        // Does not clear the two wait listeners, so they still fire on the next playerPlaying.
        setListenerRegister(false);
        mediaPlayerStatusCaller.unRegisterListener();
    }
}

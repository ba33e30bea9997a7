/*
 * Turns IjkMediaPlayer state callbacks into "getPlayerStatus" events for JS through
 * IOTCameraIJKModule.sendEventToJs, each state mapped to a fixed integer (preparing 1, prepared 2,
 * playing 3, pause 4, complete 5, stop 6, seek complete 7, render complete 8, seek render complete
 * 9, idle 0, errors -1 to -3). getPushMsg shapes every payload from the shared viewId field, so
 * setViewId changes the form of all later events. Completion, error and stop unregister this
 * listener from the helper; completion and error also stop the video on the BaseMediaService when
 * one was given.
 */
package cn.com.talletia.rn.bridge.rnservice.sl.listener;

import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;
import cn.com.talletia.rn.bridge.rnservice.sl.base.BaseMediaService;

import com.tencent.mars.xlog.Log;

import ijk.media.player.IjkMediaPlayerStatusHelper;

public class IjkPlayerStatusListener implements IjkMediaPlayerStatusHelper.PlayerStatusListener{
    private static final String TAG = "IjkPlayerStatusListener";
    // IjkMediaPlayer状态发生变化时push出去的消息
    private static final String EVENT_GET_PLAYER_STATUS = "getPlayerStatus";
    /**
     * Progress value sent with the "offlinePlayer" event when playback completes.
     */
    private static final int END_PLAY_PROGRESS = -10000;
    private static final String EVENT_OFFLINE_PLAYER = "offlinePlayer";

    private final BaseMediaService baseMediaService;
    private final IjkMediaPlayerStatusHelper ijkMediaPlayerStatusHelper;
    /**
     * Null until setViewId is called; while null or empty, events carry the bare status integer.
     */
    private String viewId;

    public IjkPlayerStatusListener(BaseMediaService baseMediaService, IjkMediaPlayerStatusHelper ijkMediaPlayerStatusHelper) {
        this.baseMediaService = baseMediaService;
        this.ijkMediaPlayerStatusHelper = ijkMediaPlayerStatusHelper;
    }

    /**
     * Returns an Integer when no viewId is set, otherwise a string; for example viewId "3" and
     * status 2 give {"viewId":3, "status":2}, with viewId inserted as written, without quotes.
     */
    private Object getPushMsg(int status) {
        Object result;
        if (TextUtils.isEmpty(viewId)) {
            result = status;
        } else {
            result = "{\"viewId\":" + viewId + ", \"status\":" + status + "}";
        }
        Log.d(TAG, "getPushMsg: msg = " + result);

        return result;
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "ijkMediaPlayer on complete");
        // The offlinePlayer event goes out before status 5, so JS receives the end-of-progress
        // marker first.
        IOTCameraIJKModule.sendEventToJs(EVENT_OFFLINE_PLAYER, END_PLAY_PROGRESS);
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(5));
        // The listener is removed before the service is stopped, so callbacks raised while
        // stopping are not forwarded.
        ijkMediaPlayerStatusHelper.unRegisterListener();
        if (baseMediaService != null) {
            baseMediaService.stopIJKVideo();
        }
    }

    @Override
    public void onESVideoCompete() {
        Log.d(TAG, "ijkMediaPlayer on time axis es video complete");
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(51));
    }

    @Override
    public void onESVideoStoppedByNull() {
        Log.d(TAG, "ijkMediaPlayer on time axis es video stopped by NULL");
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(52));
    }

    @Override
    public void onError(int errorCode) {
        Log.d(TAG, "ijkMediaPlayer on error: " + errorCode);
        // 将播放器错误码映射为推送给JS的状态值(-2, -3, -1)

        if (errorCode == 0
            || errorCode == -110
            || errorCode == -5) {
            IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(-2));
        } else if (errorCode == -1414092869
                    || errorCode == -1380009300) {
            IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(-3));
        } else if (errorCode == 196609) {
            // This code is logged at error level but reaches JS as -1, the same value as the final
            // branch.
            Log.e(TAG, "ijkMediaPlayer RTP PT mismatch error, code=" + errorCode);
            // 对PT载荷不一致的错误进行特殊处理
            IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(-1));
        } else {
            IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(-1));
        }
        // Whatever the code, an error ends the session: the listener is removed and the service,
        // if present, stops the video.
        ijkMediaPlayerStatusHelper.unRegisterListener();
        if (baseMediaService != null) {
            baseMediaService.stopIJKVideo();
        }
    }

    @Override
    public void onIdle() {
        Log.d(TAG, "ijkMediaPlayer on idle");
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(0));
    }

    @Override
    public void onPause() {
        Log.d(TAG, "ijkMediaPlayer on pause");
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(4));
    }

    @Override
    public void onPlaying() {
        Log.d(TAG, "ijkMediaPlayer on playing");
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(3));
    }

    @Override
    public void onPrepared() {
        Log.d(TAG, "ijkMediaPlayer on prepared");
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(2));
    }

    @Override
    public void onPreparing() {
        Log.d(TAG, "ijkMediaPlayer on preparing");
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(1));
    }

    @Override
    public void onRenderComplete() {
        Log.d(TAG, "ijkMediaPlayer on render complete");
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(8));
    }

    @Override
    public void onSeekComplete() {
        Log.d(TAG, "ijkMediaPlayer on seek complete");
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(7));
    }

    @Override
    public void onSeekRenderComplete() {
        Log.d(TAG, "ijkMediaPlayer on seek render complete");
        IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(9));
    }

    @Override
    public void onStop(boolean sendStatus) {
        Log.d(TAG, "ijkMediaPlayer on stop, sendStatus = " + sendStatus);
        // With sendStatus false no event is sent, yet the listener is still removed; unlike
        // completion and error, the service is not stopped here.
        if(sendStatus) {
            IOTCameraIJKModule.sendEventToJs(EVENT_GET_PLAYER_STATUS, getPushMsg(6));
        }
        ijkMediaPlayerStatusHelper.unRegisterListener();
    }

    /**
     * Passing null or an empty string switches payloads back to the bare integer form.
     */
    public void setViewId(String viewId) {
        Log.d(TAG, "setViewId: viewId = " + viewId);
        this.viewId = viewId;
    }
}

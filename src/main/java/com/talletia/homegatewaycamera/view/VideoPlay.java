/*
 * Plays recorded camera video in an IjkMediaPlayer-backed PlayerView and drives its overlay of
 * progress, seek, speed, lock and play/pause controls. getVideoPlayView must run first, because it
 * builds the widgets and mHandler that everything else uses. play() then either starts the given
 * URL directly or asks for a stream token. onSuccess turns the token into a final URL, sometimes
 * through a local relay polled by HttpRelayTask, and then starts playback. Three handler loops
 * then run: a 50 ms progress refresh, a 500 ms playing-state monitor and a 100 ms audio-start
 * poll. removeUIMessage stops all of them and sets isOff.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.httpRequestAdapter.HttpAdapterManger;
import com.lib.Tcprelay;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.utils.sound.AudioSender;
import com.talletia.homegatewaycamera.utils.sound.AudioSender_RealTime;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slcamerabase.utils.CameraEncryptHelper;
import com.welvitor.homecare.utils.CameraUtils;

import ijk.media.player.IjkMediaPlayer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraEncryptSetting;
import lib.zte.homecare.entity.DevData.Camera.CameraToken;
import lib.zte.homecare.entity.DevData.Camera.CameraTokenStream;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONObject;
import org.videolan.libijk.ReverseAudioInfo;
import org.videolan.video.gui.video.PlayerView;

// 录像播放
public class VideoPlay implements PlayerView.OnChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, Handler.Callback, ResponseListener {
    // Handler消息类型
    private static final int SHOW_PROGRESS = 0;
    /**
     * These are msg.what codes for handleMessage. hHandler is also built with this as its
     * callback, so messages sent to either handler land in that one method.
     */
    private static final int HIDE_OVERLAY = 2;
    private static final int ON_LOADED = 1;

    private PlayerView mPlayerView;
    /**
     * When true, showControl ignores taps. It is read from the parameter, then forced to true
     * whenever a camera resolves to play type 1.
     */
    private boolean isHideControl;
    private Context context;

    /**
     * While true, hideOverlay does nothing, so neither the 5 s timer nor a tap can hide the bar.
     */
    private boolean isLock; // 锁定
    /**
     * Created in getVideoPlayView, so that method must run before anything that posts here: the
     * overlay, the seek bar callbacks, onLoadComplet and removeUIMessage.
     */
    private Handler mHandler;     // 延时设置view状态
    private TextView tvTime; // 以播放的时间
    private TextView tvLength; // 文件的长度
    private SeekBar sbVideo; // 播放的进度
    private ImageButton ibLock; //  锁定按钮
    private ImageButton ibBackward; // 向后按钮
    private ImageButton ibPlay; // 播放按钮
    private ImageButton ibFarward; // 向前按钮
    private ImageButton ibSize; // 放缩比例按钮
    private TextView rate_text; // 显示播放的xx倍速度快或则慢

    private View llOverlay; // 底部的播放控制布局
    private View rlLoading; // 加载布局
    private TextView tvBuffer; // 显示缓冲的百分比

    // 播放器状态变更接口
    public interface VideoPlayState {
        public void play();
        public void error(String errorTips);
        public void complete();
    }

    /**
     * complete() can be reached several times per playback: after error() in onError, from onStop,
     * from onEnd and from the request error callback.
     */
    private VideoPlayState playState;

    /** VLC声音采集线程句柄 */
    private AudioSender audioSender;
    /** VLC声音采集线程句柄 */
    private AudioSender_RealTime audioSender_Realtime;
    /**
     * Sample rate read from the IjkMediaPlayer. Zero means it is not known yet and makes
     * PlayVlcAudioRunnable retry.
     */
    private int AudioPlaySample;
    private ReverseAudioInfo audioInfo;

    /**
     * 构造方法
     *
     * @param context
     * @param playState 播放器播放状态
     */
    public VideoPlay(Context context, VideoPlayState playState) {
        this.context = context;
        this.playState = playState;
        // The executor exists from construction. onDestory shuts it down, and onSuccess replaces
        // it once it is missing or terminated.
        this.tcpRelayThread = Executors.newSingleThreadExecutor();
    }

    /**
     * 获取视频播放View
     *
     * @return 播放View
     */
    public View getVideoPlayView() {
        // Every control's listener is this object. The PlayerView reports its events back through
        // the OnChangeListener callbacks below.
        View videoPlayView = View.inflate(context, R.layout.video_player, null);
        mHandler = new Handler(this);
        tvTime = videoPlayView.findViewById(R.id.tv_time);
        tvLength = videoPlayView.findViewById(R.id.tv_length);
        sbVideo = videoPlayView.findViewById(R.id.sb_video);
        sbVideo.setOnSeekBarChangeListener(this);
        ibLock = videoPlayView.findViewById(R.id.ib_lock);
        ibLock.setOnClickListener(this);
        ibBackward = videoPlayView.findViewById(R.id.ib_backward);
        ibBackward.setOnClickListener(this);
        ibPlay = videoPlayView.findViewById(R.id.ib_play);
        ibPlay.setOnClickListener(this);
        ibFarward = videoPlayView.findViewById(R.id.ib_forward);
        ibFarward.setOnClickListener(this);
        ibSize = videoPlayView.findViewById(R.id.ib_size);
        ibSize.setOnClickListener(this);
        rate_text = videoPlayView.findViewById(R.id.rate_text);
        llOverlay = videoPlayView.findViewById(R.id.ll_overlay);
        rlLoading = videoPlayView.findViewById(R.id.rl_loading);
        tvBuffer = videoPlayView.findViewById(R.id.tv_buffer);
        mPlayerView = videoPlayView.findViewById(R.id.pv_video);
        mPlayerView.setOnChangeListener(this);
        return videoPlayView;

    }

    /**
     * UI的回调事件接口
     */
    @Override
    public boolean handleMessage(Message msg) {
        // SHOW_PROGRESS re-posts itself every 50 ms. The loop runs until hideOverlay,
        // onStartTrackingTouch or removeUIMessage removes it. Returning false leaves the message
        // unconsumed for the Handler's own handling.
        switch (msg.what) {
            case SHOW_PROGRESS:
                setOverlayProgress();
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 50L);
                break;
            case HIDE_OVERLAY:
                hideOverlay();
                break;
            case ON_LOADED:
                // 数据源加载完成
                playState.play();
                hideLoading();
                break;
            default:
                break;
        }
        return false;
    }

    /** 显示进度条 */
    private int setOverlayProgress() {
        // Player time and length are in milliseconds, cast to int, and the seek bar uses them
        // directly as progress and max.
        if (mPlayerView == null) {
            return 0;
        }
        int time = (int) mPlayerView.getTime();
        int length = (int) mPlayerView.getLength();
        // Example: a length of 0, or a player that reports it cannot seek, hides the forward,
        // backward and rate views, and setMax(0) pins the bar.
        boolean enableSeek = mPlayerView.canSeekable() && length > 0;

        ibFarward.setVisibility(enableSeek ? View.VISIBLE : View.GONE);
        ibBackward.setVisibility(enableSeek ? View.VISIBLE : View.GONE);
        rate_text.setVisibility(enableSeek ? View.VISIBLE : View.GONE);

        sbVideo.setMax(length);
        sbVideo.setProgress(time);

        // A negative value leaves the previous text in place rather than showing it.
        if (time >= 0) {
            tvTime.setText(millisToString(time, false));
        }
        if (length >= 0) {
            tvLength.setText(millisToString(length, false));
        }

        return time;
    }

    /** 显示播放进度条 */
    private void showOverlay() {
        // Makes the bar visible and kicks the progress loop at once. Removing any pending
        // HIDE_OVERLAY before re-posting means repeated taps push the 5000 ms hide back instead of
        // stacking timers.
        LogUtils.logd("videoPlay", "show");
        llOverlay.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        mHandler.removeMessages(HIDE_OVERLAY);
        mHandler.sendEmptyMessageDelayed(HIDE_OVERLAY, 5000L);
    }

    /** 隐藏播放进度条 */
    private void hideOverlay() {
        LogUtils.logd("videoPlay", "hide");
        // While locked, both the bar and its progress loop keep running.
        if (!isLock) {
            llOverlay.setVisibility(View.GONE);
            mHandler.removeMessages(SHOW_PROGRESS);
        }
    }

    /**
     * 长度转字符串
     *
     * @param millis 输入长度
     * @param progress 是否以"h/min/s"文字形式显示
     * @return String
     */
    private String millisToString(long millis, boolean progress) {
        // The sign is kept aside and the absolute value is split by integer division, so fractions
        // truncate: 1999 ms becomes 1 s.
        boolean negative = millis < 0;
        millis = Math.abs(millis);

        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;

        Locale locale = Locale.US;
        DecimalFormat timeDecimalFormat = (DecimalFormat) NumberFormat.getInstance(locale);
        timeDecimalFormat.applyPattern("00");
        DecimalFormat dateDecimalFormat = (DecimalFormat) NumberFormat.getInstance(locale);
        dateDecimalFormat.applyPattern("000");

        String time;
        if (progress) {
            // After the divisions millis holds whole hours, so this tests hours > 0.
            if (millis > 0) {
                // Example: 3,725,000 ms gives "1h02min", 125,000 gives "2min" and 45,000 gives
                // "45s". Seconds are dropped once there are minutes.
                time = (negative ? "-" : "") + hours + "h" + timeDecimalFormat.format(min) + "min";
            } else if (min > 0) {
                time = (negative ? "-" : "") + min + "min";
            } else {
                time = (negative ? "-" : "") + sec + "s";
            }
        } else {
            if (millis > 0) {
                // Example: 3,725,000 ms gives "1:02:05", 65,000 gives "1:05" and -65,000 gives
                // "-1:05". Minutes are padded only when hours are shown.
                time = (negative ? "-" : "") + hours + ":" + timeDecimalFormat.format(min) + ":" + timeDecimalFormat.format(sec);
            } else {
                time = (negative ? "-" : "") + min + ":" + timeDecimalFormat.format(sec);
            }
        }
        return time;
    }

    /**
     * 拖动进度条触发的事件
     *
     * @param seekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the refresh keeps setProgress from fighting the finger. Stopping the hide timer
        // keeps the bar up during the drag.
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.removeMessages(HIDE_OVERLAY);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * 手指离开进度条触发的事件
     *
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is already in milliseconds because max equals length. The refresh restarts
        // after 200 ms, and only for seekable media. The hide timer is re-armed either way.
        if (mPlayerView.canSeekable()) {
            mPlayerView.setTime(seekBar.getProgress());
            setOverlayProgress();
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 200L);
        }
        mHandler.sendEmptyMessageDelayed(HIDE_OVERLAY, 5000L);
    }

    @Override
    public void onBufferChanged(float buffer) {
        LogUtils.logd("videoPlay", "onBufferChanged");
        // buffer is a percentage. Reaching 100 or more counts as loaded, and the percent text is
        // updated in both cases.
        if (buffer >= 100) {
            // 加载完成
            hideLoading();
        } else {
            showLoading();
        }
        tvBuffer.setText(context.getString(R.string.play_buffing) + (int) buffer + "%");
    }

    @Override
    public void onError() {
        // Reports error() and then complete() and shows a toast. The loops keep running until
        // removeUIMessage is called.
        LogUtils.logd("videoPlay", "onError");
        // 播放器出错
        playState.error(context.getString(R.string.videoActivity_network_slow));
        playState.complete();
        Toast.makeText(context, R.string.videoActivity_network_slow, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadComplet() {
        LogUtils.logd("videoPlay", "onLoadComplet");
        // Defers to ON_LOADED in handleMessage instead of calling playState directly.
        mHandler.sendEmptyMessage(ON_LOADED);
    }

    @Override
    public void onEnd() {
        LogUtils.logd("videoPlay", "onEnd");
        // 播放结束
        playState.complete();
    }

    /** 触发点击事件 */
    @Override
    public void onClick(View v) {
        // The branch reads isLock before it is flipped. Unlocking restores the icon and calls
        // showOverlay, which re-arms the hide timer. Locking only swaps the icon.
        if (v.getId() == R.id.ib_lock) {
            // 锁定
            if (isLock) {
                ibLock.setBackgroundResource(R.drawable.ic_lock);

                showOverlay();
            } else {
                ibLock.setBackgroundResource(R.drawable.ic_locked);
            }
            isLock = !isLock;
        } else if (v.getId() == R.id.ib_forward) {
            // 快进
            mPlayerView.setRate(2.0f);
            // Forward and backward set absolute rates of 2.0 and 0.5, not multiples of the current
            // rate, so pressing forward twice stays at 2x.
            upgrateRate();
        } else if (v.getId() == R.id.ib_play) {
            // 播放
            if (mPlayerView.isPlaying()) {
                // The icon shows the action the next press will take: the play icon while paused,
                // the pause icon while playing.
                mPlayerView.pause();
                ibPlay.setBackgroundResource(R.drawable.ic_play);
            } else {
                mPlayerView.play();
                ibPlay.setBackgroundResource(R.drawable.ic_pause);
            }
        } else if (v.getId() == R.id.ib_backward) {
            // 慢进
            mPlayerView.setRate(0.5f);
            upgrateRate();
        }
    }

    /**
     * 更新速率
     */
    private void upgrateRate() {
        if (mPlayerView == null) {
            return;
        }

        // The label comes from the rate read back from the player, not the value requested.
        // Example: 2.0 gives "fast 2X", and anything strictly between 0.5 and 2 gives "1X".
        float tempRate = mPlayerView.getRate();
        if (tempRate >= 2) {
            rate_text.setText(context.getString(R.string.play_fast_rate) + " " + (int) tempRate + "X");
        } else if (tempRate <= 0.5) {
            // The slow factor is the reciprocal, truncated: 0.5 gives 2X and 0.25 gives 4X.
            rate_text.setText(context.getString(R.string.play_slow_rate) + " " + (int) (1.0f / tempRate) + "X");
        } else {
            rate_text.setText("1X");
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-up toggles the bar, and false leaves the event unconsumed for other
        // handlers.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showControl();
        }
        return false;
    }

    /**
     * 显示播放控制栏
     */
    public void showControl() {
        // A tap toggles the bar: hidden shows it with the 5 s timer, visible hides it unless
        // locked.
        if (isHideControl) return;

        if (llOverlay.getVisibility() != View.VISIBLE) {
            showOverlay();
        } else {
            hideOverlay();
        }
    }

    /**
     * 播放暂停操作
     */
    public void onPause() {
        // Both steps are null-checked, so this is harmless before getVideoPlayView or after
        // onDestory.
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
        if (ibPlay != null) {
            ibPlay.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * 停止播放
     */
    public void onStop() {
        // complete() is called first, then every loop is cleared, isOff is set and the player is
        // stopped.
        playState.complete();
        removeUIMessage();
    }

    /**
     * 播放器是否处于播放状态
     *
     * @return
     */
    public boolean isPlaying() {
        // Needs a live mPlayerView: call after getVideoPlayView and before onDestory.
        return mPlayerView.isPlaying();
    }


    /** HTTP转发地址播放线程任务 */
    private final Runnable HttpRelayTask = new Runnable() {
        @Override
        public void run() {
            // GetStatus fills State every 500 ms until State[0] equals 2 or isOff is set. State[1]
            // then serves as the local relay port.
            int[] State = new int[2];
            while (State[0] != 2 && !isOff) {
                try {
                    // An interrupt is only logged, and polling continues.
                    Thread.currentThread().sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                httpRelay.GetStatus(State);
            }
            // Leaving the screen while the relay starts exits here without touching the player.
            if (isOff) {
                return;
            }
            mUrl = "http://127.0.0.1:" + State[1] + "/web/" + LocalStoreType + "/" + mUrl;

            // 开始播放
            hHandler.post(PlayVideoRunnable);
        }
    };

    final Runnable PlayVideoRunnable = new Runnable() {
        @Override
        public void run() {
            // The same start sequence as the direct paths: init, start, then the audio check after
            // 500 ms.
            mPlayerView.initPlayer(mUrl, isLocal);
            mPlayerView.start();
            hPlayVlcAudioHandler.postDelayed(PlayVlcAudioRunnable, 500);
        }
    };

    /** VLC音频播放Handler  循环检测播放状态，如果为"正在播放"则启动播放音频线程*/
    private final Handler hPlayVlcAudioHandler = new Handler();

    // 开始获取声音播放声音
    private final Runnable PlayVlcAudioRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls every 100 ms until the player exists, reports state 3 and has a non-zero
            // sample rate. It then starts an AudioSender_RealTime and returns without re-posting.
            // A constructor exception is logged and not retried.
            if (null == mPlayerView) {
                return;
            }
            IjkMediaPlayer voidIjkMediaPlayer = mPlayerView.getIjkMediaPlayer();
            if (voidIjkMediaPlayer != null) {
                AudioPlaySample = voidIjkMediaPlayer.GetAudioSampleRate();
                if (3 == mPlayerView.getPlayerState() && AudioPlaySample != 0) {
                    audioInfo = new ReverseAudioInfo();
                    audioInfo.setiSampleRate(AudioPlaySample);
                    if (null == audioSender_Realtime) {
                        try {
                            audioSender_Realtime = new AudioSender_RealTime(context, null, audioInfo, AudioPlaySample);
                            audioSender_Realtime.mIjkMediaPlayer = voidIjkMediaPlayer;
                            audioSender_Realtime.IsMute = false;
                            audioSender_Realtime.startPlayVlcAudio();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An existing sender is pointed at the current player and sample rate, so
                        // a replay on a new player instance reuses it.
                        audioSender_Realtime.mIjkMediaPlayer = voidIjkMediaPlayer;
                        audioSender_Realtime.IsMute = false;
                        audioSender_Realtime.frequency_play = AudioPlaySample;
                        audioSender_Realtime.startPlayVlcAudio();
                    }
                    return;
                }
            }
            hPlayVlcAudioHandler.postDelayed(this, 100);
        }
    };

    /** 关闭远程声音播放 */
    public void turnOffPlayAudio() {
        // Nulling the sender makes the next audio start build a fresh one.
        if (null != audioSender_Realtime) {
            audioSender_Realtime.stopPlayVlcAudio();
            audioSender_Realtime = null;
        }
    }

    /** 网速过慢回调 */
    @Override
    public void onNetSlow() {
        LogUtils.logd("videoPlay", "onNetSlow");
    }

    @Override
    public void onError(String errorCode, int retCode, String errorTips) {
        playState.complete();
    }

    public void setEntryKey(int videoEncryptMethod, String videoEncryptMediaKey) {
        // The key and method are written straight into PlayerView fields. The call is silently
        // ignored before getVideoPlayView or after onDestory.
        if (mPlayerView == null) return;

        mPlayerView.videoEncryptMethod = videoEncryptMethod;
        mPlayerView.videoEncryptMediaKey = videoEncryptMediaKey;
    }

    private void hideLoading() {
    }

    private void showLoading() {
    }

    /**
     * 注销调用的方法
     */
    public void onDestory() {
        // Later null-guarded calls become no-ops once mPlayerView is null. Handler queues are not
        // cleared here, since removeUIMessage does that.
        if (mPlayerView != null) {
            mPlayerView.destroy();
        }
        mPlayerView = null;
        if (tcpRelayThread != null) {
            tcpRelayThread.shutdown();
        }
    }

    /** 手机播放TF录像,存储类型 */
    private String LocalStoreType = "tf";
    /**
     * Its callback is this object, but here it only carries runnables: the state monitor and
     * PlayVideoRunnable.
     */
    private final Handler hHandler = new Handler(this);
    /** 是否为本地直连请求 */
    private boolean isLocal;
    /** 视频资源 */
    private String mUrl;
    /**
     * Volatile because HttpRelayTask reads it on its own thread. removeUIMessage sets it and
     * play() clears it.
     */
    public volatile boolean isOff; // 如果执行离开播放界面后就置为true
    /**
     * preState is 1 while the last sampled state was 1, or -1/0 otherwise. preStateBeginTime marks
     * the start of that streak, or the last toast.
     */
    private int preState;
    private long preStateBeginTime;

    private final Runnable playingStateMonitorRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == mPlayerView) {
                return;
            }
            // Sampled every 500 ms, with -1 folded into 0. The runnable re-posts itself before
            // sending, so it keeps looping until removeUIMessage clears hHandler or mPlayerView
            // becomes null.
            int state = mPlayerView.getPlayerState();

            if (-1 == state) {
                state =0;
            }
            hHandler.postDelayed(this, 500);
            Message msg = new Message();
            msg.what = state;
            playingStateMonitorHandler.sendMessage(msg);
        }
    };

    private final Handler playingStateMonitorHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Example: state 1 first seen at t=0 records the start. Samples before 6000 ms do
            // nothing, and the sample at 6000 ms toasts and resets the start, so a continuous
            // streak toasts every 6 s. Any other state ends the streak.
            if (msg.what != 1) { // 非缓冲状态，恢复状态标志位
                preState = -1;
            }
            else if (preState == 1) { // 上一次也是缓冲状态
                if ((System.currentTimeMillis() - preStateBeginTime) >= 6000L) {
                    preStateBeginTime = System.currentTimeMillis();
                    Toast.makeText(context, R.string.videoplayer_network_open_tips, Toast.LENGTH_SHORT).show();
                }
            }
            else { // 首次缓冲状态，记录起始缓冲时刻
                preState = 1;
                preStateBeginTime = System.currentTimeMillis();
            }
        }
    };

    CameraEncryptSetting cameraEncryptSetting;
    private String oid;
    /** 播放请求类型 */
    private int PlayMethod;
    private String ip;
    private String port;
    /** 录像播放类型，0-http；1-rtsp */
    private int TFPlayType;
    private Camera camera;
    /** http转发线程ID */
    private int threadID;
    /**
     * One relay object is reused across every play() on this instance.
     */
    public final Tcprelay httpRelay = new Tcprelay();
    private String mToken;
    /**
     * Single-thread executor on which httpRelay.Start runs, keeping the callback thread free.
     */
    private ExecutorService tcpRelayThread;
    /**
     * When true, play() asks the PlayerView for a 16:9 surface before resizing.
     */
    private Boolean WidthHeight16To9Flag = false;

    /**
     * 获取参数和判断网关类型和播放类型
     *
     * @param parameter 数据请求的参数
     */
    public void play(JSONObject parameter) {
        // 重置数据
        isLock = false;
        // Per-playback state is reset so a second play() on the same instance starts clean.
        isOff = false;
        TFPlayType = 0;
        preStateBeginTime = 0;
        preState = 0;

        // Missing keys fall back to the defaults here. "camera" must hold a Camera object, since
        // opt returns it as-is and it is cast.
        mUrl = parameter.optString("URL");
        isLocal = parameter.optBoolean("isLocal", false);
        PlayMethod = parameter.optInt("PlayMethod", -1);
        oid = parameter.optString("oid");
        isHideControl = parameter.optBoolean("isHideControl", false);
        camera = (Camera) parameter.opt("camera");
        WidthHeight16To9Flag = parameter.optBoolean("WidthHeight16To9", false);
        // A camera overrides the parameter values. Type 0 gives PlayMethod 9 with controls shown,
        // type 1 gives PlayMethod 3 with controls hidden. Storage type "0" selects "tf" and any
        // other value selects "nas".
        if (null != camera) {
            // 获取播放方式
            TFPlayType = getTfPlayType(camera);
            isHideControl = TFPlayType != 0;
            if ("0".equals(camera.getStorageSetting().getType())) {
                LocalStoreType = "tf";
            } else {
                LocalStoreType = "nas";
            }
            PlayMethod = TFPlayType == 0 ? 9 : 3;
        }

        // With no URL, the error is reported and the method returns before the monitor or the
        // request starts.
        if (TextUtils.isEmpty(mUrl)) {
            playState.error("error:no url in intent!");
            playState.complete();
            Toast.makeText(context, "error:no url in intent!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The player is initialised with the raw URL now. The token paths re-initialise it with
        // the final URL in onSuccess or PlayVideoRunnable.
        if (mPlayerView != null) {
            mPlayerView.initPlayer(mUrl,isLocal);
        }
        if (WidthHeight16To9Flag && (mPlayerView != null)) {
            mPlayerView.setSurfaceViewer16To9();
        }
        if (mPlayerView != null) {
            mPlayerView.changeSurfaceSize();// 重绘view
        }


        // 启动播放状态监测
        hHandler.postDelayed(playingStateMonitorRunnable, 500);
        showLoading();
        // isLock was just cleared, so this always hides the bar for a fresh playback.
        hideOverlay();

        // 开始播放
        if ((PlayMethod != -1) && (PlayMethod != 0)) {
            // encryptMethod stays -1 unless TF encryption is active. The answer arrives at
            // onSuccess or onError under the same action string, and an exception here is only
            // logged, so no playback starts.
            try {
                int encryptMethod = -1;
                if (isEncryptTf()) {
                    encryptMethod = cameraEncryptSetting.getTfcard().getEncryptmethod();
                }
                HttpAdapterManger.getCameraRequest().getToken(
                        OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid), PlayMethod, 3, encryptMethod,
                        new ZResponse("/api/v3/get-stream-token", this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // PlayMethod -1 or 0 plays the URL exactly as given, without a token.
            if (mPlayerView != null) {
                mPlayerView.start();
                hPlayVlcAudioHandler.postDelayed(PlayVlcAudioRunnable, 500);
            }
        }
    }

    /** 数据请求成功 */
    @Override
    public void onSuccess(String action, Object result) {
        // getPlayURL also sets ip and port for the relay paths, so it must run before the branches
        // below read them.
        if ("/api/v3/get-stream-token".equals(action)) {
            CameraToken streamToken = (CameraToken) result;
            mUrl = getPlayURL(streamToken);

            // Type 0 with a non-zero PlayMethod goes through the local relay. Type 1 plays the
            // rtsp or NAS URL directly.
            if (getTfPlayType(camera) == 0) {
                if (PlayMethod == 0) {
                    mPlayerView.initPlayer(mUrl, isLocal);
                    mPlayerView.start();
                    hPlayVlcAudioHandler.postDelayed(PlayVlcAudioRunnable, 500);
                } else {
                    // The relay gets a hex form of the session key when TF encryption is on, and
                    // an empty key otherwise.
                    if (isEncryptTf()) {
                        // sessionkey转换为hex格式
                        String dynamicKey = CameraUtils.getHexSessionKey(camera, streamToken.getSessionkey());
                        // The executor is rebuilt only when missing or terminated, for example
                        // after onDestory.
                        if (tcpRelayThread == null || tcpRelayThread.isTerminated()) {
                            if (tcpRelayThread != null && !tcpRelayThread.isTerminated()) {
                                tcpRelayThread.shutdownNow();
                            }
                            tcpRelayThread = Executors.newSingleThreadExecutor();
                        }
                        // Start runs on the executor and its return value is kept in threadID.
                        // Readiness is detected separately by HttpRelayTask.
                        tcpRelayThread.execute(() -> threadID = httpRelay.Start(ip, port, true, dynamicKey));

                    } else {
                        if (tcpRelayThread == null || tcpRelayThread.isTerminated()) {
                            if (tcpRelayThread != null && !tcpRelayThread.isTerminated()) {
                                tcpRelayThread.shutdownNow();
                            }
                            tcpRelayThread = Executors.newSingleThreadExecutor();
                        }
                        tcpRelayThread.execute(() -> threadID = httpRelay.Start(ip, port, false, ""));
                    }
                    // The polling thread runs apart from the relay, which may block its own
                    // thread.
                    new Thread(HttpRelayTask).start();
                }
            } else {
                mPlayerView.initPlayer(mUrl, isLocal);
                mPlayerView.start();
                hPlayVlcAudioHandler.postDelayed(PlayVlcAudioRunnable, 500);
            }
        }
    }

    /**
     * An "http" or "https" entry anywhere wins over "rtsp". Example: ["rtsp","https"] gives 0 and
     * ["rtsp"] gives 1. A null camera, a null list or no match gives 0.
     */
    private int getTfPlayType(Camera camera) {
        if (camera == null) return 0;

        String[] historyVideo = camera.getCapAbility().getFeatures().getHistoryvideo();
        if (historyVideo == null) return 0;

        for (int i = 0; i < historyVideo.length; i++) {
            if ("http".equals(historyVideo[i]) || "https".equals(historyVideo[i])) {
                return 0;
            }
        }

        for (int i = 0; i < historyVideo.length; i++) {
            if ("rtsp".equals(historyVideo[i])) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 获取播放的URL类型
     *
     * @param streamToken 服务器返回token数据
     * @return 播放地址
     */
    private String getPlayURL(CameraToken streamToken) {
        // Any exception is logged, and whatever url holds at that point is returned, "" if it was
        // never assigned.
        String url = "";
        try {
            int requestType = streamToken.getReqtype();
            String token = streamToken.getToken();
            CameraTokenStream streamUrl = streamToken.getStreamUrl();
            if (0 == getTfPlayType(camera)){
                //TF播放地址
                if (requestType == 0) {
                    // 进行url参数的获取,获取到的localUrl类型为http://192.168.1.111:443/video/test.db，截取两次为：http://  192.168.1.111
                    String localUrl = streamUrl.getLocalurl();
                    url = "http" + localUrl.substring(4, localUrl.indexOf(":", 8)) + ":52869" + "/web/" + LocalStoreType + "/" + mUrl;
                } else {
                    if (isEncryptTf()) {
                        // Encrypted and plain differ only by the appended token. Both split
                        // reqserver at its first colon, so "host:7000" gives ip "host" and port
                        // "7000".
                        url = mUrl + "&token=" + token;
                        String requestServer = streamToken.getReqserver();
                        int index = requestServer.indexOf(":", 0);
                        ip = requestServer.substring(0, index);
                        port = requestServer.substring(index + 1);
                    } else {
                        // 未加密
                        url = mUrl;
                        String requestServer = streamToken.getReqserver();
                        int index = requestServer.indexOf(":", 0);
                        ip = requestServer.substring(0, index);
                        port = requestServer.substring(index + 1);
                    }
                }
            }else {
                //NAS播放地址
                if (requestType == 0) {
                    String localUrl = streamUrl.getLocalurl();
                    url = localUrl.substring(0, localUrl.indexOf("/", 8)) + "/file/" + mUrl + "&token=" + token;
                } else {
                    // The remote NAS stream goes to reqserver over rtsp with the same file path
                    // and token suffix.
                    url = "rtsp://" + streamToken.getReqserver() + "/file/" + mUrl + "&token=" + token;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    /**
     * Also caches cameraEncryptSetting, which play() reads right after. A null camera gives false.
     */
    private boolean isEncryptTf(){
        if (camera == null) return false;
        cameraEncryptSetting = camera.getEncryptSetting();
        // All four conditions must hold. A missing tfcard setting or an encryptmode of 0 means
        // unencrypted.
        return CameraEncryptHelper.isEncryptCamera(camera) && (cameraEncryptSetting != null) && (cameraEncryptSetting.getTfcard() != null)
                && (cameraEncryptSetting.getTfcard().getEncryptmode() != 0);
    }

    public void start() {
        // Resumes the existing player, unlike play(), which sets up a new source.
        if (mPlayerView != null) {
            mPlayerView.resume();
        }
    }

    public void removeUIMessage() {
        // Clears all four handler queues, which ends every looping runnable. It then stops audio
        // and sets isOff so HttpRelayTask exits at its next 500 ms check, and finally stops the
        // player.
        hideLoading();
        hPlayVlcAudioHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        hHandler.removeCallbacksAndMessages(null);
        playingStateMonitorHandler.removeCallbacksAndMessages(null);
        turnOffPlayAudio();
        isOff = true;
        if (mPlayerView != null) {
            mPlayerView.stop();
        }
    }

}

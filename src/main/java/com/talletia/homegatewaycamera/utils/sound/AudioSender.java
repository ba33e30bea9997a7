/*
 * Records microphone audio at 44100 Hz mono 16-bit on an AsyncTask into a raw PCM cache file, then
 * resamples it to 8000 Hz, encodes it frame by frame through Tcprelay.VoiceEncode and uploads the
 * encoded file, reporting each outcome to an AudioStateListener. While recording, two Handlers
 * report the peak level every 200 ms and count elapsed seconds toward a 60-second limit. A
 * separate playback thread pulls PCM from the IjkMediaPlayer into an AudioTrack and stops the
 * track whenever AudioRecordTimerRun is set. Volatile flags coordinate the threads:
 * AudioRecordTimerRun, cancelRecord, PlayVlcAudioRun and IsMute. startRecord creates the recorder
 * and then starts a fresh task.
 */
package com.talletia.homegatewaycamera.utils.sound;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lib.Tcprelay;
import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.utils.UploadFileUtils;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;

import ijk.media.player.IjkMediaPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import lib.zte.homecare.utils.CommandConstants;
import lib.zte.homecare.utils.SSRC;

/**
 *
 * 类说明：语音录制类
 */
public class AudioSender {

    //VLC声音相关
    public IjkMediaPlayer mIjkMediaPlayer;

    /**
     * The constructor replaces this value, and it drives only the playback AudioTrack and the
     * IjkMediaPlayer; recording always uses 44100 Hz.
     */
    public int frequency = 44100;
    /**
     * A frame is 480 16-bit samples, or 960 bytes: reads request 960 bytes, and each 960-byte
     * frame encodes to 240 bytes.
     */
    private static final int VOICE_FRAME_SIZE = 480;

    private final static int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    private final static int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Stays at the error value until createAudioRecord stores the minimum buffer size, which
     * doInBackground then uses to size RecordData.
     */
    private int recBufSize = AudioRecord.ERROR_BAD_VALUE;
    /**
     * Highest sample seen since the last level report; the record thread raises it and
     * updateSoundLevel resets it to 0.
     */
    private int lastLevel;// 上一个录音级别

    public native int VoiceEncode(byte[] samples, byte[] encode_data);

    /**
     * Both cache paths are fixed, so each recording overwrites the previous raw and resampled
     * files.
     */
    private final String DownSampledFilePath = MyCameraApplication.getInstance().getFileIO().getCacheDir() + "VoiceshareDownsampled.pcm"; // 录音文件  正式开发中使用
    private final String RawRecordFilePath = MyCameraApplication.getInstance().getFileIO().getCacheDir() + "VoiceshareRAWRecord.pcm"; // 录音文件  正式开发中使用

    private AudioRecord audioRecord;
    private FileOutputStream RawRecordFOStream;

    /**
     * Set once per instance from the current time in milliseconds, so every recording made by one
     * AudioSender reuses this name.
     */
    private String EncodeDataFilePath;      // 编码文件

    /**
     * Both Handlers are created with the instance, so they bind to the constructing thread's
     * Looper, and their runnables run on that thread.
     */
    private final Handler soundLevelUpdateHandler = new Handler();
    private final Handler soundTimeHander = new Handler(); /* 录音计时Handler */

    public final Tcprelay httpRelay = new Tcprelay();

    private AudioStateListener listener;

    /**
     * Reset to false when each recording loop starts; the upload's finish callback sets it to
     * true.
     */
    public boolean sendComplete;

    /**
     * Set by cancelRecord() or by a write failure; while it is true, no encoding or upload
     * happens.
     */
    public volatile boolean cancelRecord;

    /**
     * The recording loop runs while this is true, and the playback thread stops the AudioTrack
     * while it is set.
     */
    public volatile boolean AudioRecordTimerRun; /**< 录音控件Timer */
    public volatile boolean PlayVlcAudioRun; /**< 播放VLC音频任务 */
    public volatile boolean IsMute; /**< 是否开启静音 */
    public AudioTrack mAudioTrack;

    Thread PlayVlcAudioThread;

    private String cid;
    public AudioRecordTask audioRecordTask;

    /**
     * Never reset, so the in-loop retry of createAudioRecord happens at most once per AudioSender.
     */
    public boolean permissCreateRecod = false;


    /**
     * 类说明：语音录制任务
     */
    public class AudioRecordTask extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {

        }


        @Override
        public String doInBackground(String... strings) {
            // The path is stored in the CommandConstants map under its own value and read back; a
            // null or empty result ends the task with "error".
            CommandConstants.putkey(RawRecordFilePath, RawRecordFilePath);
            String RawRecordPathStr = (String) CommandConstants.getMap().get(RawRecordFilePath);

            if (RawRecordPathStr == null || TextUtils.isEmpty(RawRecordPathStr))
                return "error";
            File RawRecordFile = new File(RawRecordPathStr);

            // If the raw file cannot be opened, the recorder is released and the task ends without
            // recording.
            try {
                RawRecordFOStream = new FileOutputStream(RawRecordFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (null != audioRecord) {
                    audioRecord.release();
                    audioRecord = null;
                }
                return "error";
            }
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(RawRecordFOStream);
            // 5.录音线程循环，直到用户中断
            byte[] RecordData = new byte[recBufSize];

            if (null != audioRecord) {
                audioRecord.startRecording();
            }

            // The seconds counter starts before the loop, so the 60-second limit counts from here.
            soundTimeHander.post(soundTime);
            AudioRecordTimerRun = true;
            sendComplete = false;
            int readSize = 0;
            boolean showToast = true;
            while (AudioRecordTimerRun) {

                // If startRecord failed to create a recorder, creation is retried once inside the
                // background task.
                if (null == audioRecord && !permissCreateRecod) {
                    permissCreateRecod = true;
                    createAudioRecord();
                    if (null != audioRecord) {
                        audioRecord.startRecording();
                    }
                }

                if (null != audioRecord) {
                    // Requests one 960-byte frame; a zero or negative result, an error or no data,
                    // skips the rest and loops again.
                    readSize = audioRecord.read(RecordData, 0, VOICE_FRAME_SIZE * 2);
                    if (readSize <= 0) {
                        continue;
                    }
                } else if (showToast) {
                    showToast = false;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppApplication.appContext, R.string.videoplayer_audio_permission_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                short sample;

                // Pairs are little-endian: byte 2i is low and 2i+1 is high. Bytes 0x34,0x12 give
                // 0x1234 = 4660. Only positive peaks raise lastLevel, because the comparison is
                // signed.
                for (int i = 0; i < readSize / 2; i++) {
                    sample = makeshort(RecordData[2 * i + 1], RecordData[2 * i]);
                    if (sample > lastLevel)
                        lastLevel = sample;
                }

                byte[] TempData = new byte[readSize];
                System.arraycopy(RecordData, 0, TempData, 0, readSize);

                // A failed write sets both flags, which ends the loop and blocks the upload, and
                // reports onFailSend from this background thread.
                try {
                    bufferedOutputStream.write(TempData, 0, readSize);
                } catch (IOException e) {
                    e.printStackTrace();
                    cancelRecord = true;
                    AudioRecordTimerRun = false;
                    if (listener != null)
                        listener.onFailSend();
                }
            }

            // Closing the buffered stream flushes the remaining bytes into the raw file before
            // that file is resampled.
            try {
                bufferedOutputStream.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }

            try {
                RawRecordFOStream.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }

            // The field is released but not set to null, so the check below still sees a non-null
            // recorder.
            if (null != audioRecord) {
                audioRecord.stop();
                audioRecord.release();
            }

            // 对原始录音数据进行编码和降采样，生成发送到服务器的数据格式
            if (audioRecord != null && !cancelRecord) {
                sendG726File();
            }
            return "OK!";
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

        @Override
        public void onPostExecute(String result) {

            // Runs on the main thread after the task finishes and stops the level and seconds
            // runnables. At 60 seconds the timer has already stopped itself.
            soundLevelUpdateHandler.removeCallbacks(updateSoundLevel);
            soundTimeHander.removeCallbacks(soundTime);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }


    /**
     * Callbacks can come from the recording thread (onFailSend, onFailCreateAudioRecord), from the
     * Handlers' thread (onSoundLevel, onTimeOverflow) or from the upload callbacks.
     */
    public interface AudioStateListener {
        public void onFailCreateAudioRecord();

        public void onSoundLevel(int level);

        public void onFailSend();

        public void onSucSend();

        public void onTimeOverflow(int sec);
    }

    /**
     * 获取soundLevel
     */
    private final Runnable updateSoundLevel = new Runnable() {
        @Override
        public void run() {
            // Scales the 0..32767 peak to 0..7, since 4681 × 7 = 32767; a peak of 10000 reports 2.
            // Peaks of 2 or less are not reported. The runnable reposts itself every 200 ms until
            // it is removed.
            if (listener != null && lastLevel > 2)
                listener.onSoundLevel(lastLevel / 4681);
            lastLevel = 0;
            soundLevelUpdateHandler.postDelayed(this, 200);
        }
    };

    private int recordSecond;
    private final Runnable soundTime = new Runnable() {

        @Override
        public void run() {
            // At 60 it calls onTimeOverflow(0), resets the count and stops reposting, but it does
            // not stop the recording itself. From 51 to 59, even seconds report the time left: 52
            // gives 8, 58 gives 2.
            recordSecond++;
            if (recordSecond >= 60) {
                // 采样时间超过60秒
                listener.onTimeOverflow(0);

                recordSecond = 0;
                return;

            } else if (recordSecond > 50) {
                if (recordSecond % 2 == 0)
                    listener.onTimeOverflow(60 - recordSecond);
            }
            soundTimeHander.postDelayed(this, 1000);
        }
    };

    /**
     * 构造函数,完成初始化工作
     *
     */
    public AudioSender(Context ctx, String id, AudioStateListener al, int send_method, int freq) {
        cid = id;
        listener = al;
        frequency = freq;
        sendComplete = false;
        cancelRecord = false;
        recordSecond = 0;
        // Creating the task here lets isAudioRecordTaskRun be called before any recording has
        // started.
        EncodeDataFilePath = MyCameraApplication.getInstance().getFileIO().getCacheDir() + System.currentTimeMillis() + ".g726";
        audioRecordTask = new AudioRecordTask();

    }

    private void createAudioPlay() {

        try {
            // The minimum buffer size is also the chunk size the playback loop reads; any failure
            // leaves mAudioTrack null, and the playback thread then exits.
            minBufSize = AudioTrack.getMinBufferSize(frequency, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    minBufSize, AudioTrack.MODE_STREAM);
        } catch (Exception e) {
            e.printStackTrace();
            mAudioTrack = null;
        }
    }

    /**
     * 函数功能:创建和初始化录音实例
     */
    private void createAudioRecord() {
        // make sure failure at any time always results in the same state

        try {
            // A negative size means no usable configuration, and the thrown exception reaches the
            // catch; the recorder buffer is twice the minimum.
            recBufSize = AudioRecord.getMinBufferSize(44100,
                    channelConfiguration, audioEncoding);

            // check if we got hold of a config at all
            if (recBufSize < 0)
                throw new IllegalStateException(
                        "getInstance() failed : "
                                + "no suitable audio configurations on this device.");

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, channelConfiguration,
                    audioEncoding, recBufSize * 2);
            // Success returns early. An uninitialized recorder is released and set to null, and
            // like any exception this falls through to onFailCreateAudioRecord.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                return;
            }
            audioRecord.release();
            audioRecord = null;
        } catch (Exception e) {

        }
        if (listener != null)
            listener.onFailCreateAudioRecord();
    }

    /**
     * 发送g726文件
     */
    private void sendG726File() {
        // Resamples first, so the loop below reads 8000 Hz PCM.
        simpleDownSample();

        byte[] pcmsamples = new byte[VOICE_FRAME_SIZE * 2];

        // 480 samples at 4 bits each give 1920 bits, or 240 bytes of output per frame.
        byte[] encoded = new byte[(VOICE_FRAME_SIZE >> 1)];

        /// g726编码

        CommandConstants.putkey(DownSampledFilePath, DownSampledFilePath);
        String DownSampledFilePathStr = (String) CommandConstants.getMap().get(DownSampledFilePath);
        CommandConstants.putkey(EncodeDataFilePath, EncodeDataFilePath);
        String EncodeDataFilePathStr = (String) CommandConstants.getMap().get(EncodeDataFilePath);

        if (DownSampledFilePathStr != null && EncodeDataFilePathStr != null) {
            File pcmFile = new File(DownSampledFilePathStr);
            File encodeFile = new File(EncodeDataFilePathStr);

            // RandomAccessFile in "rw" mode does not truncate, so deleting the old file stops
            // stale bytes from staying past the new data.
            if (encodeFile.exists()) {
                encodeFile.delete();
            }
            RandomAccessFile pcmWavFOStream = null;
            RandomAccessFile encodeFOStream = null;

            try {
                pcmWavFOStream = new RandomAccessFile(pcmFile, "rw");
                encodeFOStream = new RandomAccessFile(encodeFile, "rw");
                int samplesRead = pcmWavFOStream.read(pcmsamples, 0, VOICE_FRAME_SIZE * 2);

                while (samplesRead > 0) {

                    // Zero-pads a short final frame: if 500 bytes were read, bytes 500 to 959 are
                    // cleared, and a full 240 bytes is still written.
                    Arrays.fill(pcmsamples, samplesRead, pcmsamples.length, (byte) 0);
                    httpRelay.VoiceEncode(pcmsamples, encoded);

                    encodeFOStream.write(encoded, 0, VOICE_FRAME_SIZE >> 1);
                    samplesRead = pcmWavFOStream.read(pcmsamples, 0, VOICE_FRAME_SIZE * 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (pcmWavFOStream != null)
                    try {
                        pcmWavFOStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                if (encodeFOStream != null)
                    try {
                        encodeFOStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

            }
        }

        // Uploads the file at EncodeDataFilePath under cid. success and failure are passed on to
        // the listener, and finish sets sendComplete.
        File encodFile = new File(EncodeDataFilePath);
        UploadFileUtils uploadFileUtils = new UploadFileUtils(
                null, encodFile, cid, "1", "camera-voice/v2", encodFile.getName(), new UploadFileUtils.FileUploadResultListener() {
            @Override
            public void success(String url) {
                if (listener != null)
                    listener.onSucSend();
            }

            @Override
            public void failure() {
                if (listener != null)
                    listener.onFailSend();
            }

            @Override
            public void finish() {
                sendComplete = true;
            }
        });
        // Checked again because a cancel can arrive while resampling or encoding runs.
        if (!cancelRecord) {
            uploadFileUtils.start(); //开始上传
        }

    }

    // 将原始录音从44100Hz重采样为8000Hz
    private void simpleDownSample() {
        // The path lookups work as in doInBackground; if either is null, nothing is resampled.
        CommandConstants.putkey(RawRecordFilePath, RawRecordFilePath);
        String RawRecordFilePathStr = (String) CommandConstants.getMap().get(RawRecordFilePath);
        CommandConstants.putkey(DownSampledFilePath, DownSampledFilePath);
        String DownSampledFilePathStr = (String) CommandConstants.getMap().get(DownSampledFilePath);
        if (RawRecordFilePathStr == null || DownSampledFilePathStr == null)
            return;
        File rawFile = new File(RawRecordFilePathStr);
        File downSampledFile = new File(DownSampledFilePathStr);
        FileInputStream wavFIStream = null;
        FileOutputStream pcmFOStream = null;
        try {
            wavFIStream = new FileInputStream(rawFile);
            pcmFOStream = new FileOutputStream(downSampledFile);

            // Reads the whole raw file and writes 16-bit mono output at 8000 Hz; an IOException is
            // only logged, so the output may be partial.
            new SSRC(wavFIStream, pcmFOStream, 44100, 8000, 2,
                    2, 1, Integer.MAX_VALUE, 0.0, 0, true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (wavFIStream != null)
                try {
                    wavFIStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (pcmFOStream != null)
                try {
                    pcmFOStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return;
    }

    //定义一个将两个字节变为一个short  
    public static short makeshort(byte b1, byte b0) {//此方法应该是用来接收AudioRecord传入的16为有符号数据  
        // b1 = 0x01 and b0 = (byte) 0xFF give 0x0100 | 0x00FF = 511.
        return (short) ((b1 << 8) | (b0 & 0xff));//低位字节要预防符号，所以要加0xff进行与运算排除  
    }

    public void cancelMute() {
        IsMute = false;
    }

    public void cancelRecord() {
        // Unlike stopRecord, this also sets cancelRecord, so the loop ends without encoding or
        // upload.
        AudioRecordTimerRun = false;
        cancelRecord = true;
    }

    public boolean isAudioRecordTaskRun() {
        // RUNNING holds from execute until onPostExecute has finished.
        return audioRecordTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    public void setMute() {
        IsMute = true;
    }

    public synchronized void startPlayVlcAudio() {
        // The flag is set before the alive check, so a thread that is ending notices it in its
        // synchronized block and restarts playback.
        PlayVlcAudioRun = true; /**< 播放VLC音频任务 */
        if (PlayVlcAudioThread != null && PlayVlcAudioThread.isAlive()) {
            return;
        }
        PlayVlcAudioThread = new Thread(PlayAudioRunnable);
        PlayVlcAudioThread.start();
    }

    public void startRecord() {
        cancelRecord = false;
        recordSecond = 0;
        // Must run before execute: doInBackground sizes its buffer from recBufSize. A new task is
        // created each time because an AsyncTask can be executed only once.
        createAudioRecord();
        audioRecordTask = new AudioRecordTask();
        audioRecordTask.execute("Start");
        soundLevelUpdateHandler.post(updateSoundLevel);
    }

    public void stopPlayVlcAudio() {
        PlayVlcAudioRun = false;
    }

    public void stopRecord() {
        AudioRecordTimerRun = false;
    }

    int minBufSize;

    final Runnable PlayAudioRunnable = new Runnable() {

        @Override
        public void run() {

            // mIjkMediaPlayer must be assigned before playback starts, because the loop calls it
            // without a check.
            createAudioPlay();
            if (mAudioTrack == null) {
                return;
            }

            mAudioTrack.play();

            mIjkMediaPlayer.OpRealTime(1, frequency);
            mIjkMediaPlayer.SetRealTimeTalkFlag(0);
            mIjkMediaPlayer.SetAllowPushAudio(1);

            byte[] pcmaudio = new byte[minBufSize];

            while (PlayVlcAudioRun) {
                // Fills pcmaudio with minBufSize bytes on every pass, including passes where the
                // data is then dropped.
                mIjkMediaPlayer.GetEfData(minBufSize, pcmaudio);
                try {
                    // When muted, or while the track is stopped, the data is dropped and the
                    // player volume is set to 0.
                    if (IsMute || mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        // 把音量设置为0就是静音
                        mIjkMediaPlayer.setVolume(0.0f, 0.0f);
                    } else {
                        mAudioTrack.write(pcmaudio, 0, minBufSize);
                    }

                } catch (Exception e) {
                    // Any exception stops the track and ends playback, and the release code below
                    // still runs.
                    e.printStackTrace();
                    mAudioTrack.stop();
                    PlayVlcAudioRun = false;
                    break;
                }
                /**
                 * 录音开启 ,当前还处于播放状态，那么就暂停播放，避免提供麦克风使用的冲突
                 */
                if (AudioRecordTimerRun) {
                    // While recording runs, the track is stopped, and it is restarted once
                    // recording ends.
                    if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        mAudioTrack.stop();
                    }
                } else {
                    if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                        mAudioTrack.play();
                    }
                }

            }
            // Sets both player calls back to 0 and releases the track.
            mIjkMediaPlayer.OpRealTime(0, frequency);
            mIjkMediaPlayer.SetAllowPushAudio(0);
            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
            }

            // Clearing this also ends any recording loop that is still running.
            AudioRecordTimerRun = false;

            synchronized (AudioSender.this) {
                // The loop exits only when PlayVlcAudioRun is false, so if it is true here,
                // startPlayVlcAudio was called while this thread was ending; the thread clears its
                // own reference and starts a replacement.
                if (PlayVlcAudioThread == Thread.currentThread()) {
                    PlayVlcAudioThread = null;
                    if (PlayVlcAudioRun) {
                        startPlayVlcAudio();
                    }
                }
            }

        }
    };


}
